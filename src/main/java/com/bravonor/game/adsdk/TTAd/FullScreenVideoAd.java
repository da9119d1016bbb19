/*
 * Loads one full-screen video ad through TTAdSdk as soon as it is constructed, and relays the
 * SDK's callbacks to two listeners: the caller's KjFullScreenVideoAdInteractionListener and a
 * RewardStateListener that gets the source tag "tt" with each event. When the load succeeds,
 * readiness is announced and the loaded ad is passed to stateListener.readyShow. Then an
 * interaction listener is attached that forwards show, click, close, complete and skip events.
 * Nothing here shows the ad; that is left to whoever receives it through readyShow.
 */
package com.bravonor.game.adsdk.TTAd;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bravonor.game.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.game.adsdk.Interface.RewardStateListener;

public class FullScreenVideoAd {
    private RewardStateListener stateListener;
    private KjFullScreenVideoAdInteractionListener fullScreenListener;
    private String slotTag;
    private TTAdNative adNative;
    private Activity activity;
    private int adIndex;

    public FullScreenVideoAd(Activity activity, String codeId, String slotTag,
                             KjFullScreenVideoAdInteractionListener fullScreenListener, RewardStateListener stateListener, int adIndex) {
        this.activity = activity;
        this.slotTag = slotTag;
        this.fullScreenListener=fullScreenListener;
        this.stateListener = stateListener;
        this.adIndex = adIndex;
        // Loading starts inside the constructor, so every field the callbacks read must already be
        // assigned above this call.
        loadAd(codeId);
    }

    private void loadAd(final String codeId) {

        // A new TTAdNative is created for each load and bound to the activity given at
        // construction.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The caller's onFailed fires only when slotTag is exactly the empty string;
                // "".equals(null) is false, so a null tag behaves like any other non-empty tag. In
                // those cases only stateListener learns of the failure, along with the tag, code
                // id, SDK error code as a string (e.g. 40001 -> "40001") and adIndex.
                if("".equals(slotTag)){
                    fullScreenListener.onFailed(message);
                }
                stateListener.error("tt",message,slotTag,codeId,code+"",adIndex);
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The caller hears of success before stateListener receives the ad object.
                fullScreenListener.onAdLoadSuccess();
                stateListener.readyShow(true,ttFullScreenVideoAd,"tt");

                // Show and click are reported to both listeners with the type "fullscreenvideo";
                // close, complete and skip reach only the caller's listener.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                        fullScreenListener.onAdShow();
                        stateListener.show("tt",codeId,"fullscreenvideo");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                        fullScreenListener.onAdVideoClick();
                        stateListener.click("tt",codeId,"fullscreenvideo");
                    }

                    @Override
                    public void onAdClose() {

                        fullScreenListener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {

                        fullScreenListener.onVideoComplete();

                    }

                    @Override
                    public void onSkippedVideo() {
                        fullScreenListener.onSkippedVideo();
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                // The cached event goes only to the caller's listener; stateListener is not told.
                fullScreenListener.onFullVideooCached();

            }
        });
    }


}
