/*
 * Loads a splash ad through the JyAd SDK and, once the SDK reports it exposed, shows it inside a
 * full-size RelativeLayout that replaces everything in the supplied parent. The constructor stores
 * its arguments and calls initAd, which builds the listener and creates the ad view, so no
 * separate load or show call is needed. The listener turns SDK events into KjSplashAdListener
 * callbacks and reports show, click and error to the AdStateListener under the label "jt". A given
 * logo view is moved into the same container and drives SplashCountDown, which click and close
 * both cancel.
 */
package com.bravonor.adsdk.jy;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.imeiadx.jsdk.jy.mob.JyAd;
import cn.imeiadx.jsdk.jy.mob.JyAdListener2;
import cn.imeiadx.jsdk.jy.mob.JyAdView;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.Utils.SplashCountDown;
import com.bravonor.game.adsdk.view.roundView;

public class JySplashLoader {

    private Activity activity;
    private String posId;
    private KjSplashAdListener splashListener;
    private ViewGroup parentContainer;
    private AdStateListener stateListener;
    private String tag;
    private roundView logoView;
    private int index;
    private JyAdView adView;
    private RelativeLayout container;

    public JySplashLoader(Activity activity, String posId, String tag, KjSplashAdListener splashListener, ViewGroup parentContainer, AdStateListener stateListener, roundView logoView, int index) {
        this.activity = activity;
        this.tag = tag;
        this.posId = posId;
        this.splashListener = splashListener;
        this.parentContainer = parentContainer;
        this.stateListener = stateListener;
        this.logoView = logoView;
        this.index = index;
        initAd();
    }


    /**
     * The wrapper layout is built first because onADExposure adds the ad view and logo to it; the
     * listener reads the adView field only when a callback fires, which is after that field is
     * assigned at the end of this method.
     */
    private void initAd() {
        container = new RelativeLayout(activity);
        container.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        JyAdListener2 jyAdListener = new JyAdListener2() {
            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {
                // The ad is sized to the parent's current pixel size, so the parent must already
                // be laid out; before layout getWidth and getHeight return 0 and the ad gets no
                // area.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = parentContainer.getWidth();
                layoutParams.height = parentContainer.getHeight();
                layoutParams.gravity = Gravity.BOTTOM;
                // Only the view changes are posted to the UI thread, so the show report and
                // onAdShow below can run before the ad is actually attached.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.addView(adView, layoutParams);
                        parentContainer.removeAllViews();
                        if (logoView != null) {
                            if (logoView.getParent() != null) {
                                ((ViewGroup) logoView.getParent()).removeView(logoView);
                            }
                            container.addView(logoView);
                            SplashCountDown.startCountDown(5, splashListener, activity, logoView);
                        }
                        // This removes every child of the container's earlier parent, not just the
                        // container, and lets the container be added again without Android's
                        // already-has-a-parent error.
                        if (container.getParent() != null) {
                            ((ViewGroup) container.getParent()).removeAllViews();
                        }
                        parentContainer.addView(container);
                    }
                });
                stateListener.show("jt", posId, "splash");
                splashListener.onAdShow();
            }

            @Override
            public void onADClicked() {
                splashListener.onAdClick();
                // A click ends the splash: the caller gets onAdDismiss right after onAdClick, and
                // the countdown is stopped.
                splashListener.onAdDismiss();
                SplashCountDown.cancelTimer();
                stateListener.click("jt", posId, "splash");
            }

            @Override
            public void onClosed() {
                SplashCountDown.cancelTimer();
                splashListener.onAdDismiss();
            }

            @Override
            public void onNoAD(final String show) {
                // The caller's onFailed fires only when tag is the empty string; the state
                // listener always gets the error, with tag and index, on the UI thread.
                if ("".equals(tag)) {
                    splashListener.onFailed(show);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateListener.error("jt", show, tag, posId, "", index);
                    }
                });
            }
        };
        // Both size arguments are -1 and the last flag is false; the returned view is kept for
        // onADExposure.
        adView = JyAd.initNormalAdView(activity, posId, -1, -1, jyAdListener, false);
        adView.setOpen(false);
    }

}
