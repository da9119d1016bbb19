/*
 * Loads one interactive express (interstitial) ad through TTAdSdk when constructed and reports its
 * state to three listeners. loadAd records the start time and requests the ad. The first ad of a
 * successful load gets its interaction listener from bindAdListener and is then rendered.
 * Readiness goes to InterstitialListener.readyShow only after rendering succeeds, not when the
 * load returns. Clicks, shows, render failures and dismissals are forwarded to
 * KjInterstitialADListener, and all but dismissal also go to AdStateListener with the type
 * "inScreen".
 */
package com.bravonor.game.adsdk.TTAd;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.InterstitialListener;
import com.bravonor.game.adsdk.Interface.KjInterstitialADListener;

import java.util.List;

public class TtInterstitialAd {
    /**
     * startTime is written in loadAd and read in onRenderSuccess to log how long the load plus
     * render took.
     */
    private long startTime;
    private AdStateListener stateListener;
    private String secondaryId,codeId;
    private Activity activity;
    private KjInterstitialADListener kjListener;
    private TTAdNative adNative;
    private InterstitialListener interstitialListener;
    /**
     * expressWidth is the only size kept from the constructor and feeds the slot's express view
     * width.
     */
    private int expressWidth,adIndex;

    public TtInterstitialAd(Activity activity, KjInterstitialADListener kjListener, String codeId, String secondaryId, InterstitialListener interstitialListener,
                            AdStateListener stateListener,int adIndex,int expressWidth,int expressHeight) {
        this.activity = activity;
        this.kjListener = kjListener;
        this.codeId = codeId;
        this.secondaryId = secondaryId;
        this.interstitialListener = interstitialListener;
        this.stateListener = stateListener;
        this.adIndex = adIndex;
        this.expressWidth = expressWidth;
        // The load starts from the constructor, after every field the callbacks need has been set.
        loadAd();
        
    }

    /**
     * Attaches the callbacks for one loaded ad; it must run before render() so that the render
     * result reaches onRenderSuccess or onRenderFail.
     */
    public void bindAdListener(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                kjListener.onAdClick();
                stateListener.click("tt",codeId,"inScreen");
            }

            @Override
            public void onAdShow(View view, int type) {
                kjListener.onAdShow();
                stateListener.show("tt",codeId,"inScreen");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // The caller's onFailed fires only for an empty secondaryId; otherwise (including
                // null) only stateListener hears of the render failure, with the code as a string.
                if("".equals(secondaryId)){
                    kjListener.onFailed(msg);
                }
                stateListener.error("tt",msg,secondaryId,codeId,code+"",adIndex);

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                long currentTime = System.currentTimeMillis();
                // Elapsed time is now minus startTime; for example, a start at 1000 ms and a
                // render at 1450 ms logs 450.
                Log.i("interface_time","interstitial_getAD_TT："+ (currentTime-startTime));
                // The rendered ad itself is handed over here, so readyShow is the only way for a
                // caller to get it for showing.
                interstitialListener.readyShow(true,ad,"tt");

            }

            @Override
            public void onAdDismiss() {
                // Dismissal reaches only kjListener; stateListener is not told.
                kjListener.onAdDismiss();
            }
        });
    }

    private void loadAd() {
        AdSlot adSlot;
        startTime = System.currentTimeMillis();
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The accepted express size is expressWidth by 0.
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressWidth, 0)
                .setImageAcceptedSize(600,600)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String message) {
                if("".equals(secondaryId)){
                    kjListener.onFailed(message);
                }
                stateListener.error("tt",message,secondaryId,codeId,i+"",adIndex);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list returns without telling any listener, so the caller gets
                // neither readiness nor failure.
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first ad is used; any others in the list are ignored.
                TTNativeExpressAd ad = list.get(0);
                bindAdListener(ad);
                ad.render();
            }
        });

    }
}
