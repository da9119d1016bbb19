/*
 * Mirrors the methods of GDT's NativeUnifiedADData for a self-rendered ad. Where the SDK uses its
 * own listener types, these use this library's NativeAdEventListener, NativeAdMediaListener and
 * videoPreloadListener instead, so callers depend on these interfaces only.
 */
package com.bravonor.game.adsdk.Interface;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * A GDT self-rendered ad handed to the caller.
 */
public interface NativeUnifiedAdData {
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews);

    void bindCTAViews(List<View> clickableViews);

    /**
     * Video events reach the caller through NativeAdMediaListener, with errors split into a code
     * and a message.
     */
    void bindMediaView(MediaView videoView, VideoOption option, NativeAdMediaListener listener);

    void destroy();

    /**
     * Compares this ad with a raw SDK object, such as one a GDT callback returns.
     */
    boolean equalsAdData(NativeUnifiedADData data);

    int getAdPatternType();

    double getAppPrice();

    int getAppScore();

    int getAppStatus();

    String getCTAText();

    String getDesc();

    long getDownloadCount();

    int getECPM();

    String getECPMLevel();

    String getIconUrl();

    List<String> getImgList();

    String getImgUrl();

    int getPictureHeight();

    int getPictureWidth();

    int getProgress();

    String getTitle();

    int getVideoCurrentPosition();

    int getVideoDuration();

    boolean isAppAd();

    boolean isSkippable();

    void negativeFeedback();

    void onVideoADExposured(View view);

    void pauseVideo();

    /**
     * videoPreloadListener is used under that name.
     */
    void preloadVideo(videoPreloadListener listener);

    void resume();

    void resumeVideo();

    /**
     * Exposure, clicks, errors and status changes are reported through this listener.
     */
    void setNativeAdEventListener(NativeAdEventListener listener);

    void setVideoMute(boolean mute);

    void startVideo();

    void stopVideo();
}
