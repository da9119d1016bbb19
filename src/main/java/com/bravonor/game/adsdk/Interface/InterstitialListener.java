package com.bravonor.game.adsdk.Interface;

/**
 * Hands the loaded network ad (TTNativeExpressAd or UnifiedInterstitialAD) to the orchestrator.
 */
public interface InterstitialListener {
    /**
     * The caller must cast ad by source before showing it.
     */
    void readyShow(boolean isReady, Object ad, String source);
}
