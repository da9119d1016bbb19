/*
 * Builds a Baidu RewardVideoAd for posId and starts loading it in the constructor. Each SDK event
 * goes to the caller's RewardVideoADListener, and show, click, error and readiness also go to
 * stateListener under the source "bd". The loaded ad object is handed to the owner through
 * readyShow, and the owner then shows it.
 */
package com.bravonor.adsdk.BDAd;

import android.app.Activity;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;

/**
 * Loads a Baidu reward video and hands it to the owner ready to show; its events reach the caller, the
 * reports reach the owner. The caller hears of a failure only when no spare source is left.
 */
public class BdRewardVideo {
    /**
     * Kept as a field because onVideoDownloadSuccess passes this same object to the owner.
     */
    private RewardVideoAd rewardVideoAd;

    public BdRewardVideo(Activity activity, final RewardVideoADListener listener, String appId, final String posId,
                         final String spareType, final RewardStateListener stateListener, final int retry) {
        rewardVideoAd = new RewardVideoAd(activity, posId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                listener.videoADShow();
                stateListener.show("bd", posId, "rewardVideo");
            }

            @Override
            public void onAdClick() {
                listener.videoADClick();
                stateListener.click("bd", posId, "rewardVideo");
            }

            @Override
            public void onAdClose(float playScale) {
                // Closing is told only to the caller, and playScale is not used.
                listener.videoAdClose();
            }

            @Override
            public void onAdFailed(String reason) {
                // An empty spareType means no spare source is left, so only then does the caller
                // hear of the failure. The owner gets every error with the retry index.
                if ("".equals(spareType)) {
                    listener.videoAdFailed(reason);
                }
                stateListener.error("bd", reason, spareType, posId, "", retry);
            }

            @Override
            public void onVideoDownloadSuccess() {
                // The caller hears of load success, the owner then gets the ad, and after that the
                // caller hears it is cached.
                listener.videoLoadSuccess();
                stateListener.readyShow(true, rewardVideoAd, "bd");
                listener.videoCached();
            }

            @Override
            public void playCompletion() {
                listener.videoPlayComplete();
            }

            @Override
            public void onRewardVerify(boolean verify) {
                // A failed verification tells the caller nothing.
                if (verify) {
                    listener.videoRewardVerify();
                }
            }
        });
        // The field is already assigned when loading starts, so the callbacks that use
        // rewardVideoAd see it set.
        rewardVideoAd.load();
    }
}
