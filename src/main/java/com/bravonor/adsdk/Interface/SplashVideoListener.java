package com.bravonor.adsdk.Interface;

/**
 * The user's answer to watching a reward video.
 */
public interface SplashVideoListener {
    /**
     * true when the user chose to watch, false when they cancelled.
     */
    void splashVideo(boolean canRead);
}
