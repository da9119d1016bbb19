package com.bravonor.game.adsdk.Interface;

/**
 * What the caller of a full-screen video ad hears.
 */
public interface KjFullScreenVideoAdInteractionListener {
    void onAdLoadSuccess();

    /**
     * Called once the video is stored and can play.
     */
    void onFullVideooCached();

    void onAdShow();

    void onAdVideoClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();

    void onFailed(String msg);
}
