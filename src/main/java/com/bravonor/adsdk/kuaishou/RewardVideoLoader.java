/*
 * Loads one Kuaishou rewarded video ad and maps its events onto RewardVideoADListener, reporting
 * readiness, show, click and errors to RewardStateListener under "ks". Loading starts in the
 * constructor. After a successful load the ad goes to readyShow, videoLoadSuccess fires, and a
 * Timer polls once a second until isAdEnable is true, then calls videoCached. Both failure paths
 * cancel the Timer, and the caller's videoAdFailed fires only when tag is the empty string.
 */
package com.bravonor.adsdk.kuaishou;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RewardVideoLoader {
    private RewardVideoADListener listener;
    private String posId;
    private KsRewardVideoAd rewardAd;

    private Timer timer = new Timer();
    private RewardStateListener stateListener;
    private String tag;
    private int index;

    public RewardVideoLoader(Activity activity, RewardVideoADListener listener, String id, String tag, RewardStateListener stateListener, int index) {
        this.listener = listener;
        this.posId = id;
        this.tag = tag;
        this.stateListener = stateListener;
        this.index = index;
        loadAd();
    }

    private void loadAd() {
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .build();

        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();


        // With a null load manager no request is made and nothing is reported to either listener.
        if (mLoadManager != null) {
            mLoadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if ("".equals(tag)) {
                        listener.videoAdFailed(msg);
                    }
                    stateListener.error("ks", msg, tag, posId, code + "", index);
                    // Cancelling ends the Timer's background thread; this instance never polls
                    // after a failure.
                    timer.cancel();
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> ad) {
                    if (ad != null && ad.size() > 0) {
                        // Only the first ad is used if the SDK returns several.
                        rewardAd = ad.get(0);
                        handleAd(rewardAd);
                    } else {
                        if ("".equals(tag)) {
                            listener.videoAdFailed("未匹配到合适广告，请稍后再试");
                        }

                        // The empty-result path reports the fixed code 40409 instead of an SDK
                        // code.
                        stateListener.error("ks", "未匹配到合适广告，请稍后再试", tag, posId, 40409 + "", index);
                        timer.cancel();
                    }
                }

            });
        }
    }

    private void handleAd(KsRewardVideoAd ad) {
        if (ad != null) {
            // readyShow gets the ad before its interaction listener is attached, then
            // videoLoadSuccess fires.
            stateListener.readyShow(true, ad, "ks");
            listener.videoLoadSuccess();
            ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    listener.videoADClick();
                    stateListener.click("ks", posId, "rewardVideo");
                }

                @Override
                public void onPageDismiss() {
                    listener.videoAdClose();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {

                }

                @Override
                public void onVideoPlayEnd() {
                    // The reward is signalled when the video ends, followed at once by
                    // videoPlayComplete.
                    listener.videoRewardVerify();
                    listener.videoPlayComplete();
                }

                @Override
                public void onVideoPlayStart() {
                    listener.videoADShow();
                    stateListener.show("ks", posId, "rewardVideo");
                }

                @Override
                public void onRewardVerify() {

                }
            });
            // check once a second whether the video is ready, then stop polling
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's thread, so videoCached is called off the UI thread;
                    // it reads the rewardAd field, the same ad handleAd received. The first
                    // successful check cancels the Timer, so the callback fires once.
                    if (rewardAd.isAdEnable()) {
                        listener.videoCached();
                        timer.cancel();
                    }
                }
            }, 1000, 1000);
        }
    }

}
