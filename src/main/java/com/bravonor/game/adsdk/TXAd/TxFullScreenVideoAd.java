/*
 * Loads a full-screen interstitial video for a zone as soon as the object is constructed, and
 * turns the SDK's ad and media callbacks into calls on two listeners. txFullScreenVideo builds the
 * UnifiedInterstitialAD with an anonymous ad listener, applies video options, registers this
 * object as its media listener and starts the load. On receipt, the loaded ad is handed to
 * RewardStateListener.readyShow. Opens, clicks and failures are also reported to that listener,
 * tagged "tx" and "fullscreenvideo". Media events other than completion and error are only logged
 * under the "ADstate" tag.
 */
package com.bravonor.game.adsdk.TXAd;

import android.app.Activity;
import android.util.Log;

import com.bravonor.game.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

/**
 * The class implements the media listener itself so that the instance can be passed to
 * setMediaListener.
 */
public class TxFullScreenVideoAd implements UnifiedInterstitialMediaListener {
    private UnifiedInterstitialAD interstitialAD;
    private Activity mActivity;
    private String txAppId;
    private String adZoneId;
    private RewardStateListener rewardStateListener;
    private KjFullScreenVideoAdInteractionListener kjFullScreenVideoAdInteractionListener;
    private String spareType;
    private int errorTime;

    public TxFullScreenVideoAd(Activity mActivity, String txAppId, String adZoneId,
                               KjFullScreenVideoAdInteractionListener kjFullScreenVideoAdInteractionListener,
                               RewardStateListener rewardStateListener, String spareType, int errorTime) {
        this.mActivity = mActivity;
        this.txAppId = txAppId;
        this.adZoneId = adZoneId;
        this.kjFullScreenVideoAdInteractionListener = kjFullScreenVideoAdInteractionListener;
        this.rewardStateListener = rewardStateListener;
        this.spareType = spareType;
        this.errorTime = errorTime;
        // The first load runs from the constructor. interstitialAD is still null at this point, so
        // the cleanup branch is skipped.
        txFullScreenVideo(txAppId, adZoneId);
    }


    @Override
    public void onVideoComplete() {
        kjFullScreenVideoAdInteractionListener.onVideoComplete();
    }

    /**
     * Playback errors follow the same rule as onNoAD: the caller's onFailed runs only when
     * spareType is empty, while the error report always runs.
     */
    @Override
    public void onVideoError(AdError adError) {
        if ("".equals(spareType)) {
            kjFullScreenVideoAdInteractionListener.onFailed(adError.getErrorMsg());
        }
        rewardStateListener.error("tx", adError.getErrorMsg(), spareType, adZoneId, adError.getErrorCode() + "", errorTime);
    }

    @Override
    public void onVideoInit() {
        Log.i("ADstate", "init");
    }

    @Override
    public void onVideoLoading() {
        Log.i("ADstate", "loading");
    }

    @Override
    public void onVideoPageClose() {

    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPause() {
        Log.i("ADstate", "pause");
    }

    @Override
    public void onVideoReady(long l) {
        Log.i("ADstate", "ready:" + l);
    }

    @Override
    public void onVideoStart() {
        Log.i("ADstate", "start");
    }


    /**
     * Must run after interstitialAD is assigned, because it dereferences that field;
     * txFullScreenVideo calls it right after construction.
     */
    public void setVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .build();
        interstitialAD.setVideoOption(videoOption);
        interstitialAD.setVideoPlayPolicy(1);
    }

    /**
     * Can be called again to reload. Any previous ad is closed, destroyed and cleared before a new
     * one is built, so only one ad object is held at a time.
     */
    public void txFullScreenVideo(String txAppId, final String adZoneId) {
        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        interstitialAD = new UnifiedInterstitialAD(mActivity, txAppId, adZoneId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                kjFullScreenVideoAdInteractionListener.onAdLoadSuccess();
                // The field is read when the callback fires. It is assigned before
                // loadFullScreenAD runs, so the ad passed on is the one built by this call.
                rewardStateListener.readyShow(true, interstitialAD, "tx");
            }

            @Override
            public void onVideoCached() {
                kjFullScreenVideoAdInteractionListener.onFullVideooCached();
            }

            @Override
            public void onNoAD(AdError adError) {
                // The caller's onFailed runs only when spareType is empty. The error report always
                // runs, with the code turned into text (42 becomes "42") and errorTime passed
                // through.
                if ("".equals(spareType)) {
                    kjFullScreenVideoAdInteractionListener.onFailed(adError.getErrorMsg());
                }
                rewardStateListener.error("tx", adError.getErrorMsg(), spareType, adZoneId, adError.getErrorCode() + "", errorTime);
            }

            @Override
            public void onADOpened() {
                // The show is reported when the ad opens, because onADExposure does nothing.
                kjFullScreenVideoAdInteractionListener.onAdShow();
                rewardStateListener.show("tx", adZoneId, "fullscreenvideo");
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                kjFullScreenVideoAdInteractionListener.onAdVideoClick();
                rewardStateListener.click("tx", adZoneId, "fullscreenvideo");
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // Closing only notifies the caller. The ad object is kept until the next
                // txFullScreenVideo call destroys it.
                kjFullScreenVideoAdInteractionListener.onAdClose();
            }
        });
        // Options and the media listener are set after construction and before loadFullScreenAD,
        // so they are in place for the load.
        setVideoOption();
        interstitialAD.setMediaListener(this);
        interstitialAD.loadFullScreenAD();
    }
}
