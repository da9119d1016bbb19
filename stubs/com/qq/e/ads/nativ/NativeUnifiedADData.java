package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

import standin.FakeAd;

/**
 * Stand-in for a GDT self-rendered (image) ad: its texts and the ad server stand-in's placeholder image; the
 * bound container reports exposure when on screen, the clickable views report clicks. It has no video.
 */
public class NativeUnifiedADData {
    private final String posId;
    private final int index;
    private NativeADEventListener eventListener;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    /**
     * Context, container and params only feed the exposure hook here; the stub adds nothing to the
     * container, unlike the real SDK, which places its ad mark there.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
        FakeAd.onShown(container, () -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void bindCTAViews(List<View> clickableViews) {
        bindAdToView(null, null, null, clickableViews);
    }

    /**
     * Always reports a 5003 video error, since every ad here is an image ad; the real SDK plays
     * the video of a video ad.
     */
    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        listener.onVideoError(new AdError(5003, "not a video ad"));
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Always fails with 5003 rather than caching any video.
     */
    public void preloadVideo(VideoPreloadListener listener) {
        listener.onVideoCacheFailed(5003, "not a video ad");
    }

    public void destroy() {
    }

    /** 2: one large image. */
    public int getAdPatternType() {
        // Fixed in this stub; the real value depends on the ad served.
        return 2;
    }

    public double getAppPrice() {
        return 0;
    }

    public int getAppScore() {
        return 0;
    }

    public int getAppStatus() {
        return 0;
    }

    public String getCTAText() {
        return "查看详情";
    }

    public String getDesc() {
        return "GDT position " + posId;
    }

    public long getDownloadCount() {
        return 0;
    }

    /**
     * Fixed at -1 here rather than a price from the server.
     */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public String getIconUrl() {
        return "http://ad.example/img/gdt_icon.png";
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    public String getImgUrl() {
        return "http://ad.example/img/gdt_" + posId + "_" + index + ".png";
    }

    public int getPictureHeight() {
        return 360;
    }

    public int getPictureWidth() {
        return 640;
    }

    public int getProgress() {
        return 0;
    }

    public String getTitle() {
        return "GDT ad " + (index + 1);
    }

    public int getVideoCurrentPosition() {
        return 0;
    }

    public int getVideoDuration() {
        return 0;
    }

    public boolean isAppAd() {
        return false;
    }

    public boolean isSkippable() {
        return false;
    }

    public void negativeFeedback() {
    }

    public void onVideoADExposured(View view) {
    }

    /**
     * All video controls are empty in this stub.
     */
    public void pauseVideo() {
    }

    public void resume() {
    }

    public void resumeVideo() {
    }

    public void setVideoMute(boolean mute) {
    }

    public void startVideo() {
    }

    public void stopVideo() {
    }
}
