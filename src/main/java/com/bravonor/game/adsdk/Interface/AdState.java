package com.bravonor.game.adsdk.Interface;

/**
 * The kj interstitial's image is ready.
 */
public interface AdState {
    /**
     * After this, the interstitial can be shown.
     */
    void isReady();
}
