package com.bravonor.game.adsdk.Interface;

import android.view.View;

/**
 * What the caller of a banner hears.
 */
public interface BannerAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    /**
     * Hands over the banner's view for the caller to add to its layout.
     */
    void AdView(View view);

    void onFailed(String msg);

    /** The banner's ad view is ready to be shown. */
    default void onAdReady() {
    }
}
