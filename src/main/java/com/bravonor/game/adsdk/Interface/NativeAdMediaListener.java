package com.bravonor.game.adsdk.Interface;

/**
 * Video events of a GDT self-rendered ad, with the SDK error split into code and message.
 */
public interface NativeAdMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    /**
     * duration is the video length as the SDK reports it.
     */
    void onVideoLoaded(int duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(int code, String msg);

    void onVideoStop();

    void onVideoClicked();
}
