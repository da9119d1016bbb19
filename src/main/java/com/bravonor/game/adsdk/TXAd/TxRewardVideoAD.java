/*
 * Wraps the ad SDK's RewardVideoAD: the constructor starts a load at once, and each SDK callback
 * is forwarded to the RewardVideoADListener. Load, exposure, click and error are also reported to
 * the RewardStateListener, tagged "tx" with the zone id. On load, the RewardVideoAD object itself
 * is handed to readyShow, so showing the video is left to that listener. On error, the caller's
 * failure callback fires only when spareType is empty, while the RewardStateListener always gets
 * the error together with spareType and errorTime.
 */
package com.bravonor.game.adsdk.TXAd;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

/**
 * 腾讯激励视频
 * */
public class TxRewardVideoAD {

    private Activity mActivity;
    private RewardVideoADListener rewardVideoADListener;
    private String txAppId ;
    private String adZoneId;
    private String spareType;
    private RewardStateListener rewardStateListener;
    /**
     * Attempt number passed unchanged to rewardStateListener.error.
     */
    private int errorTime;

    private RewardVideoAD txrewardVideoAD;


    public TxRewardVideoAD(Activity mActivity, RewardVideoADListener rewardVideoADListener , String txAppId , String adZoneId ,String spareType, RewardStateListener rewardStateListener, int errorTime) {
        this.mActivity = mActivity;
        this.rewardVideoADListener = rewardVideoADListener;
        this.txAppId = txAppId;
        this.adZoneId = adZoneId;
        this.spareType = spareType;
        this.rewardStateListener = rewardStateListener;
        this.errorTime = errorTime;

        loadAd();
    }

    private void loadAd() {
        txrewardVideoAD = new RewardVideoAD(mActivity, adZoneId, new com.qq.e.ads.rewardvideo.RewardVideoADListener() {

            // Signals readiness and passes the loaded ad object along with the "tx" tag.
            public void onADLoad() {
                rewardVideoADListener.videoLoadSuccess();
                rewardStateListener.readyShow(true,txrewardVideoAD,"tx");
            }

            @Override
            public void onVideoCached() {
                rewardVideoADListener.videoCached();
            }

            @Override
            public void onADShow() {
            }

            // Exposure, not onADShow, is what both listeners count as a show.
            @Override
            public void onADExpose() {
                rewardVideoADListener.videoADShow();
                rewardStateListener.show("tx",adZoneId,"rewardVideo");
            }

            public void onReward() {
                rewardVideoADListener.videoRewardVerify();
            }

            @Override
            public void onADClick() {
                rewardVideoADListener.videoADClick();
                rewardStateListener.click("tx",adZoneId,"rewardVideo");
            }

            @Override
            public void onVideoComplete() {
                rewardVideoADListener.videoPlayComplete();
            }

            @Override
            public void onADClose() {
                rewardVideoADListener.videoAdClose();
            }

            @Override
            public void onError(AdError adError) {
                // An empty spareType means no spare source is set, so only then is the caller told
                // that the video failed; a null spareType also skips this call.
                if("".equals(spareType)){
                    rewardVideoADListener.videoAdFailed(adError.getErrorMsg());
                }
                rewardStateListener.error("tx",adError.getErrorMsg(),spareType,adZoneId,adError.getErrorCode()+"",errorTime);
            }
        });
        txrewardVideoAD.loadAD();
    }


}
