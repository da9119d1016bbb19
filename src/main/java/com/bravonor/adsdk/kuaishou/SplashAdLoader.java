/*
 * Loads a Kuaishou splash ad and, as soon as it arrives, replaces the contents of the given parent
 * with a full-size RelativeLayout holding the ad view and, if given, the logo view. The
 * constructor starts the load. SDK callbacks become KjSplashAdListener calls and AdStateListener
 * reports labelled "ks"; the caller's onFailed fires only when tag is the empty string, while the
 * state listener gets every error with tag and index. With a logo present SplashCountDown is
 * started, and the ad's own end or skip no longer calls onAdDismiss.
 */
package com.bravonor.adsdk.kuaishou;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.Utils.SplashCountDown;
import com.bravonor.game.adsdk.view.roundView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashAdLoader {

    private Activity activity;
    private String posId;
    private KjSplashAdListener splashListener;
    private RelativeLayout container;
    private ViewGroup parentContainer;
    private AdStateListener stateListener;
    private String tag;
    private int index;
    private roundView logoView;

    public SplashAdLoader(Activity activity, String posId, KjSplashAdListener splashListener, AdStateListener stateListener, ViewGroup parentContainer, String tag, int index, roundView logoView) {
        this.activity = activity;
        this.posId = posId;
        this.splashListener = splashListener;
        this.stateListener = stateListener;
        this.parentContainer = parentContainer;
        this.tag = tag;
        this.index = index;
        this.logoView = logoView;
        loadAd();
    }


    private void loadAd() {
        // The container is made before the request so the load callback has it ready.
        container = new RelativeLayout(activity);
        container.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // posId must parse as a long, or Long.parseLong throws inside the constructor.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .build();

        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        // A null load manager ends the load silently; neither listener hears of it.
        if (mLoadManager == null) {
            return;
        }
        mLoadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                if ("".equals(tag)) {
                    // Code and message are joined with no separator, e.g. code 5 and message "x"
                    // give "5x"; the state listener gets the same text plus the code alone.
                    splashListener.onFailed(code + msg);
                }
                stateListener.error("ks", code + msg, tag, posId, code + "", index);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                View view = ad.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                        splashListener.onAdClick();
                        // A click ends the splash: onAdDismiss follows onAdClick and the countdown
                        // is cancelled before the click is reported.
                        splashListener.onAdDismiss();
                        SplashCountDown.cancelTimer();
                        stateListener.click("ks", posId, "splash");
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        if ("".equals(tag)) {
                            splashListener.onFailed(msg);
                        }
                        stateListener.error("ks", msg, tag, posId, code + "", index);
                    }

                    @Override
                    public void onAdShowStart() {
                        // The show reaches the state listener before the caller's onAdShow.
                        stateListener.show("ks", posId, "splash");
                        splashListener.onAdShow();
                    }

                    @Override
                    public void onAdShowEnd() {
                        // Without a logo no countdown runs, so the ad's own end is the dismiss.
                        if (logoView == null) {
                            splashListener.onAdDismiss();
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        // Skipping follows the same logo rule as onAdShowEnd.
                        if (logoView == null) {
                            splashListener.onAdDismiss();
                        }
                    }

                });


                // The parent is cleared first, so the container becomes its only child.
                parentContainer.removeAllViews();
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Removing all children of any earlier parent lets the view be added without
                // Android's already-has-a-parent error; that earlier parent is left empty.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                container.addView(view);

                if (logoView != null) {
                    if (logoView.getParent() != null) {
                        ((ViewGroup) logoView.getParent()).removeView(logoView);
                    }
                    container.addView(logoView);
                    // Passes 5, the listener, the activity and the logo to SplashCountDown, the
                    // same call the JyAd splash makes on exposure.
                    SplashCountDown.startCountDown(5, splashListener, activity, logoView);
                }


                // Same detach rule as for the ad view, applied to the container before it joins
                // the parent.
                if (container.getParent() != null) {
                    ((ViewGroup) container.getParent()).removeAllViews();
                }
                parentContainer.addView(container);
            }

        });
    }
}
