package com.bravonor.game.adsdk.view;

/**
 * Type of an unused field of the interstitial dialog.
 */
public class adView {
}
