package com.bravonor.game.adsdk.Interface;

/**
 * What the caller of an interstitial hears.
 */
public interface KjInterstitialADListener {
    /**
     * Comes before onAdShow, once the ad can be shown.
     */
    void onReady();

    void onAdShow();

    void onAdClick();

    void onAdDismiss();

    void onFailed(String msg);
}
