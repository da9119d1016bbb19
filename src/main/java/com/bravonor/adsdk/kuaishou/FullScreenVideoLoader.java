/*
 * Loads one Kuaishou full-screen video ad, forwards its playback events to
 * KjFullScreenVideoAdInteractionListener, and reports readiness, show, click and error to
 * RewardStateListener as "ks". The constructor starts loading immediately. After a successful load
 * the ad is handed to readyShow, onAdLoadSuccess fires, and a Timer polls isAdEnable until the ad
 * is ready, then calls onFullVideooCached. Both failure paths cancel that Timer, and the caller's
 * onFailed fires only when tag is the empty string.
 */
package com.bravonor.adsdk.kuaishou;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FullScreenVideoLoader {
    private KjFullScreenVideoAdInteractionListener listener;
    private String posId;
    private KsFullScreenVideoAd fullScreenAd;
    /**
     * One Timer per instance; once cancelled it cannot be scheduled again, which fits a loader
     * that loads only once.
     */
    private Timer timer = new Timer();
    private RewardStateListener stateListener;
    private String tag;
    private int index;

    public FullScreenVideoLoader(Activity activity, String posId, KjFullScreenVideoAdInteractionListener listener, RewardStateListener stateListener, String tag, int index) {
        this.posId = posId;
        this.listener = listener;
        this.stateListener = stateListener;
        this.tag = tag;
        this.index = index;
        loadAd();
    }

    private void loadAd() {
        fullScreenAd = null;
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .build();

        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        // When getLoadManager returns null nothing is requested and neither listener hears
        // anything, failure included.
        if (mLoadManager != null) {
            mLoadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if ("".equals(tag)) {
                        listener.onFailed(msg);
                    }
                    stateListener.error("ks", msg, tag, posId, code + "", index);
                    // Cancelling also ends the background thread the Timer started when it was
                    // created, even though no poll was ever scheduled.
                    timer.cancel();
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                    if (adList != null && adList.size() > 0) {
                        // Only the first ad is used if the SDK returns several.
                        fullScreenAd = adList.get(0);
                        handleAd(fullScreenAd);
                    } else {
                        if ("".equals(tag)) {
                            listener.onFailed("未匹配到合适广告，请稍后再试");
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

    private void handleAd(KsFullScreenVideoAd ad) {
        if (ad != null) {
            // readyShow receives the ad object itself before its interaction listener is attached,
            // and onAdLoadSuccess follows.
            stateListener.readyShow(true, ad, "ks");
            listener.onAdLoadSuccess();
            ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    listener.onAdVideoClick();
                    stateListener.click("ks", posId, "fullscreenvideo");
                }

                @Override
                public void onPageDismiss() {
                    listener.onAdClose();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {

                }

                @Override
                public void onVideoPlayEnd() {
                    listener.onVideoComplete();
                }

                @Override
                public void onVideoPlayStart() {
                    // The caller's onAdShow and the show report are tied to playback start.
                    listener.onAdShow();
                    stateListener.show("ks", posId, "fullscreenvideo");
                }

                @Override
                public void onSkippedVideo() {
                    listener.onSkippedVideo();
                }
            });
            // check once a second whether the video is ready, then stop polling
            timer.scheduleAtFixedRate(new TimerTask() {
                // Example: if the ad becomes enabled after 2.5 seconds, the checks at 1 and 2
                // seconds find it not ready and the check at 3 seconds fires the callback.
                @Override
                public void run() {
                    // This runs on the Timer's own thread, so onFullVideooCached is called off the
                    // UI thread. The cancel stops the task after its first successful check, so
                    // the callback fires once.
                    if (fullScreenAd.isAdEnable()) {
                        listener.onFullVideooCached();
                        timer.cancel();
                    }
                }
            }, 1000, 1000);
        }
    }

}
