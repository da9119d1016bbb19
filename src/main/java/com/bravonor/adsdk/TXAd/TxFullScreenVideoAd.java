/*
 * Loads a full-screen video interstitial through the com.qq.e SDK and relays its events to two
 * listeners. The constructor stores its arguments and immediately calls txFullScreenVideo, which
 * discards any earlier ad, creates a UnifiedInterstitialAD with an anonymous lifecycle listener,
 * applies video options, registers this object as the media listener and starts the load. Load,
 * show and click events go to the interaction listener and, tagged "tx", to the reward-state
 * listener. The loaded ad object is handed out through readyShow, so showing it happens outside
 * this class.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;
import android.util.Log;

import com.bravonor.game.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class TxFullScreenVideoAd implements UnifiedInterstitialMediaListener{

    private Activity mActivity;
    private String txAppId;
    private String adZoneId;
    private UnifiedInterstitialAD interstitialAD;
    private KjFullScreenVideoAdInteractionListener kjFullScreenVideoAdInteractionListener;
    private RewardStateListener rewardStateListener;
    /**
     * An empty spareType lets load and video errors reach the interaction listener's onFailed. Any
     * other value, including null, sends them only to the reward-state listener.
     */
    private String spareType;
    /**
     * Passed through unchanged in every error report; this class never reads or changes it.
     */
    private int errorTime;

    public TxFullScreenVideoAd(Activity mActivity, String txAppId, String adZoneId, KjFullScreenVideoAdInteractionListener kjFullScreenVideoAdInteractionListener, RewardStateListener rewardStateListener, String spareType, int errorTime) {
        this.mActivity = mActivity;
        this.txAppId = txAppId;
        this.adZoneId = adZoneId;
        this.kjFullScreenVideoAdInteractionListener = kjFullScreenVideoAdInteractionListener;
        this.rewardStateListener = rewardStateListener;
        this.spareType = spareType;
        this.errorTime = errorTime;
        // Loading starts inside the constructor. Both listeners must already be non-null, because
        // SDK callbacks dereference them directly.
        txFullScreenVideo(txAppId,adZoneId);
    }

    @Override
    public void onVideoComplete() {
        kjFullScreenVideoAdInteractionListener.onVideoComplete();
    }

    @Override
    public void onVideoError(AdError adError) {
        // Applies the same routing rule as onNoAD. The state listener always gets the error code,
        // turned into a string by appending "".
        if ("".equals(spareType)){
            kjFullScreenVideoAdInteractionListener.onFailed(adError.getErrorMsg());
        }
        rewardStateListener.error("tx",adError.getErrorMsg(),spareType,adZoneId,adError.getErrorCode()+"",errorTime);
    }

    @Override
    public void onVideoInit() {
        Log.i("ADstate","init");
    }

    @Override
    public void onVideoLoading() {
        Log.i("ADstate","loading");
    }

    @Override
    public void onVideoPageClose() {
    }

    @Override
    public void onVideoPageOpen() {
    }

    @Override
    public void onVideoPause() {
        Log.i("ADstate","pause");
    }

    @Override
    public void onVideoReady(long l) {
        Log.i("ADstate","ready:"+l);
    }

    @Override
    public void onVideoStart() {
        Log.i("ADstate","start");
    }

    /**
     * Must run only after interstitialAD has been assigned, or the calls below throw.
     * txFullScreenVideo meets this by calling it right after construction.
     */
    public void setVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .build();
        interstitialAD.setVideoOption(videoOption);
        interstitialAD.setVideoPlayPolicy(1);
    }

    public void txFullScreenVideo(String txAppId,String adZoneId){
        // Closing and destroying the previous instance before replacing it means repeated calls
        // leave only one live ad.
        if (interstitialAD != null){
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        interstitialAD = new UnifiedInterstitialAD(mActivity, txAppId,adZoneId, new UnifiedInterstitialADListener() {
            @Override
            public void onADExposure() {

            }

            @Override
            public void onADReceive() {
                //加载完毕
                kjFullScreenVideoAdInteractionListener.onAdLoadSuccess();
                //success
                rewardStateListener.readyShow(true,interstitialAD,"tx");
            }

            @Override
            public void onVideoCached() {
                //缓存完毕
                kjFullScreenVideoAdInteractionListener.onFullVideooCached();
            }

            @Override
            public void onNoAD(AdError adError) {
                if ("".equals(spareType)){
                    kjFullScreenVideoAdInteractionListener.onFailed(adError.getErrorMsg());
                }
                rewardStateListener.error("tx",adError.getErrorMsg(),spareType,adZoneId,adError.getErrorCode()+"",errorTime);
            }

            @Override
            public void onADOpened() {
                //展示
                kjFullScreenVideoAdInteractionListener.onAdShow();
                // Show and click reports carry the zone id and the "fullscreenvideo" type, so the
                // state listener can tell them apart from other formats.
                rewardStateListener.show("tx",adZoneId,"fullscreenvideo");
            }

            @Override
            public void onADClicked() {
                //点击
                kjFullScreenVideoAdInteractionListener.onAdVideoClick();
                rewardStateListener.click("tx",adZoneId,"fullscreenvideo");
            }

            @Override
            public void onADClosed() {
                //关闭广告
                kjFullScreenVideoAdInteractionListener.onAdClose();
            }

            @Override
            public void onADLeftApplication() {

            }
        });
        //设置视频配置
        setVideoOption();
        //设置通用视频监听
        interstitialAD.setMediaListener(this);
        // Loading comes last so that the video options and the media listener are already attached
        // when the SDK starts delivering callbacks.
        interstitialAD.loadFullScreenAD();
    }
}
