package com.bravonor.adsdk.SWAd;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;

import swad.SwRewardAd;

/**
 * The reward video of the "sw" network. It plays as soon as it is loaded, since its owner has no show step. A
 * failure goes to the owner (which tries its spare source), and to the caller only when no spare is left.
 */
public class SwRewardVideo {
    private SwRewardAd rewardAd;

    public SwRewardVideo(Activity activity, final RewardVideoADListener listener, final String posId, final String spareType,
                         final RewardStateListener stateListener, final int retry) {
        // The field is assigned before load(), so onLoaded can call show on it.
        rewardAd = new SwRewardAd(activity, posId, new SwRewardAd.Listener() {
            @Override
            public void onLoaded() {
                listener.videoLoadSuccess();
                listener.videoCached();
                // The owner gets the ad before it plays, so the show reports that follow can be
                // matched to it.
                stateListener.readyShow(true, rewardAd, "sw");
                rewardAd.show();
            }

            @Override
            public void onShow() {
                listener.videoADShow();
                stateListener.show("sw", posId, "rewardVideo");
            }

            @Override
            public void onClick() {
                listener.videoADClick();
                stateListener.click("sw", posId, "rewardVideo");
            }

            @Override
            public void onComplete() {
                // Finishing the video is the reward here, since this network gives no separate
                // verify step.
                listener.videoPlayComplete();
                listener.videoRewardVerify();
            }

            @Override
            public void onClose() {
                listener.videoAdClose();
            }

            @Override
            public void onError(int code, String msg) {
                if ("".equals(spareType)) {
                    listener.videoAdFailed(msg);
                }
                // The numeric code is sent as text to fit the report.
                stateListener.error("sw", msg, spareType, posId, code + "", retry);
            }
        });
        rewardAd.load();
    }
}
