/*
 * Loads a splash ad through TTAdSdk when constructed, places its view inside a new full-screen
 * RelativeLayout and puts that layout into the caller's container. When a skip view is supplied,
 * it is laid over the ad and SplashCountDown drives the countdown. Load errors and the SDK timeout
 * are reported to AdStateListener, and also to KjSplashAdListener when sceneId is empty. After
 * display, the interaction callbacks report show and click to both listeners. Click, skip and
 * time-over each end in onAdDismiss.
 */
package com.bravonor.game.adsdk.TTAd;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.Utils.SplashCountDown;
import com.bravonor.game.adsdk.view.roundView;

public class TtSplashAd {
    /**
     * Set at the start of loadAd and read when the ad arrives, to log load time.
     */
    private long startTime;
    private AdStateListener stateListener;
    private String sceneId,codeId;
    private KjSplashAdListener splashListener;
    private ViewGroup parentContainer;
    private TTAdNative adNative;
    private RelativeLayout adLayout;
    private Activity activity;
    private roundView skipView;
    /**
     * timeoutSeconds is converted to milliseconds for the SDK request; adIndex is only passed
     * along with error reports.
     */
    private int timeoutSeconds,adIndex;


    public TtSplashAd(Activity activity, String codeId, String sceneId, KjSplashAdListener splashListener,
                      ViewGroup parentContainer, AdStateListener stateListener,roundView skipView,int timeoutSeconds,int adIndex) {
        this.activity = activity;
        this.sceneId=sceneId;
        this.codeId = codeId;
        this.splashListener = splashListener;
        this.parentContainer = parentContainer;
        this.stateListener = stateListener;
        this.skipView = skipView;
        this.timeoutSeconds = timeoutSeconds;
        this.adIndex = adIndex;
        // Loading starts in the constructor, so the container, skip view and listeners must be
        // usable at construction time.
        loadAd();
    }

    private void loadAd() {
        startTime = System.currentTimeMillis();
        // A fresh layout is made on every load to hold the ad view and the optional skip view
        // together.
        adLayout = new RelativeLayout(activity);
        adLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // The caller's onFailed fires only for an exactly empty sceneId; a null or other
                // id leaves only stateListener informed.
                if("".equals(sceneId)){
                    splashListener.onFailed(message);
                }
                stateListener.error("tt",message,sceneId,codeId,code+"",adIndex);
            }

            @Override
            public void onTimeout() {
                // The timeout is reported like an error, with the message "Timeout" and an empty
                // code.
                if("".equals(sceneId)){
                    splashListener.onFailed("Timeout");
                }
                stateListener.error("tt","Timeout",sceneId,codeId,"",adIndex);
            }

            @Override
            public void onSplashAdLoad(final TTSplashAd splashAd) {
                // A null ad returns silently: no listener hears of either success or failure.
                if (splashAd == null){
                    return;
                }
                long currentTime = System.currentTimeMillis();
                Log.i("interface_time","Splash_getAD_TT："+ (currentTime-startTime));
                View view = splashAd.getSplashView();
                // The container is emptied before the new layout goes in, so only this splash is
                // shown there.
                parentContainer.removeAllViews();
                // When a skipView is given, the SDK's own countdown is turned off and
                // SplashCountDown drives the countdown instead.
                if (skipView != null) {
                    splashAd.setNotAllowSdkCountdown();
                }
                // A view can have only one parent, and Android rejects adding a child that already
                // has one, so any existing parent is cleared first; note that removeAllViews also
                // drops that parent's other children.
                if (view.getParent()!=null){
                    ((ViewGroup)view.getParent()).removeAllViews();
                }
                adLayout.addView(view);
                if(skipView!=null){
                    // Only the skip view itself is detached from its old parent, unlike the ad
                    // view and the layout.
                    if (skipView.getParent()!=null){
                        ((ViewGroup)skipView.getParent()).removeView(skipView);
                    }
                    adLayout.addView(skipView);
                    // The countdown starts as soon as the ad is attached, before onAdShow arrives.
                    SplashCountDown.startCountDown(5,splashListener,activity,skipView);
                }
                // The layout is new on each load, but is still detached before being added to
                // parentContainer.
                if (adLayout.getParent()!=null){
                    ((ViewGroup)adLayout.getParent()).removeAllViews();
                }

                parentContainer.addView(adLayout);
                // The listener is attached after the view is in place.
                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // The countdown is cancelled first so it cannot fire a second dismissal;
                        // the caller then gets onAdClick followed by onAdDismiss.
                        SplashCountDown.cancelTimer();
                        splashListener.onAdClick();
                        splashListener.onAdDismiss();
                        splashAd.getInteractionType();
                        stateListener.click("tt",codeId,"splash");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // stateListener is told before the caller, the reverse of the click order.
                        stateListener.show("tt",codeId,"splash");
                        splashListener.onAdShow();
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and time-over both map to onAdDismiss, so the caller cannot tell
                        // them apart and stateListener hears of neither.
                        splashListener.onAdDismiss();
                    }

                    @Override
                    public void onAdTimeOver() {
                        splashListener.onAdDismiss();
                    }
                });
            }
        }, timeoutSeconds * 1000);
    }
}
