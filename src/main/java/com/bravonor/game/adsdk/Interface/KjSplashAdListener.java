package com.bravonor.game.adsdk.Interface;

/**
 * What the caller of a splash ad hears.
 */
public interface KjSplashAdListener {
    void onAdShow();

    void onAdClick();

    /**
     * The caller moves on from the splash here.
     */
    void onAdDismiss();

    void onFailed(String msg);
}
