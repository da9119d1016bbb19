/*
 * Wraps one SDK native ad object behind the project's NativeUnifiedAdData interface, so callers
 * never handle the SDK type directly. Most methods pass straight through to the wrapped object.
 * bindMediaView and setNativeAdEventListener instead register SDK listeners that forward each
 * callback to the project's listeners, splitting an AdError into a separate code and message. Ad
 * clicks, exposures and errors are also reported to the NativeUnifiedListener given through
 * setListener, tagged "tx" with the zone id, and for clicks and exposures also "xxl" and the uuid
 * stored by setNative_uuid. That listener and the uuid are read when each event fires, so both
 * must be set before the ad is shown or clicked.
 */
package com.bravonor.game.adsdk.TXAd;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bravonor.game.adsdk.Interface.NativeAdEventListener;
import com.bravonor.game.adsdk.Interface.NativeAdMediaListener;
import com.bravonor.game.adsdk.Interface.NativeUnifiedAdData;
import com.bravonor.game.adsdk.Interface.NativeUnifiedListener;
import com.bravonor.game.adsdk.Interface.videoPreloadListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeUnifiedData implements NativeUnifiedAdData {
    /**
     * This is the SDK object that every delegating method calls; it is assigned only in the
     * constructor and never replaced.
     */
    private NativeUnifiedADData nativeUnifiedADData;
    /**
     * This is the target of the adapter built in bindMediaView. The adapter reads this field on
     * each callback, so a second bindMediaView call sends callbacks from every earlier binding to
     * the newer listener.
     */
    private NativeAdMediaListener listener;
    /**
     * The event adapter reads this field on each event, in the same way as the media listener
     * field above.
     */
    private NativeAdEventListener eventListener;
    /**
     * This listener receives the click, show and error reports. The event callbacks call it
     * directly, so setListener must run before any of them fire.
     */
    private NativeUnifiedListener nativeADUnifiedListener;
    /**
     * Passed unchanged as the last argument of each error report.
     */
    private int errorIndex;
    private String codeZoneID;
    /**
     * Stays null until setNative_uuid is called. Click and show reports send whatever value it
     * holds at the moment the event fires.
     */
    private String native_uuid;

    /**
     * The constructor does not take the uuid or the report listener; they come afterwards from
     * setNative_uuid and setListener.
     */
    public NativeUnifiedData(NativeUnifiedADData data, String codeZoneID, int errorIndex) {
        this.nativeUnifiedADData = data;
        this.codeZoneID = codeZoneID;
        this.errorIndex = errorIndex;
    }

    public void setListener(NativeUnifiedListener listener) {
        this.nativeADUnifiedListener = listener;
    }


    @Override
    public void bindAdToView(Context context, NativeAdContainer nativeAdContainer, FrameLayout.LayoutParams params, List<View> clickableViews) {
        nativeUnifiedADData.bindAdToView(context, nativeAdContainer, params, clickableViews);
    }

    @Override
    public void bindCTAViews(List<View> clickableViews) {
        nativeUnifiedADData.bindCTAViews(clickableViews);
    }

    @Override
    public void bindMediaView(MediaView videoView, VideoOption option, NativeAdMediaListener listener) {
        // The listener is stored before binding because the anonymous adapter below reads the
        // field, not a captured copy.
        this.listener = listener;
        nativeUnifiedADData.bindMediaView(videoView, option, new NativeADMediaListener() {
            @Override
            public void onVideoClicked() {
                NativeUnifiedData.this.listener.onVideoClicked();
            }

            @Override
            public void onVideoCompleted() {
                NativeUnifiedData.this.listener.onVideoCompleted();
            }

            @Override
            public void onVideoError(AdError adError) {
                // The SDK error is split into its code and message because the project listener
                // takes plain values rather than an AdError.
                NativeUnifiedData.this.listener.onVideoError(adError.getErrorCode(),adError.getErrorMsg());
            }

            @Override
            public void onVideoInit() {
                NativeUnifiedData.this.listener.onVideoInit();
            }

            @Override
            public void onVideoLoaded(int duration) {
                NativeUnifiedData.this.listener.onVideoLoaded(duration);
            }

            @Override
            public void onVideoLoading() {
                NativeUnifiedData.this.listener.onVideoLoading();
            }

            @Override
            public void onVideoPause() {
                NativeUnifiedData.this.listener.onVideoPause();
            }

            @Override
            public void onVideoReady() {
                NativeUnifiedData.this.listener.onVideoReady();
            }

            @Override
            public void onVideoResume() {
                NativeUnifiedData.this.listener.onVideoResume();
            }

            @Override
            public void onVideoStart() {
                NativeUnifiedData.this.listener.onVideoStart();
            }

            @Override
            public void onVideoStop() {
                NativeUnifiedData.this.listener.onVideoStop();
            }
        });
    }

    @Override
    public void destroy() {
        nativeUnifiedADData.destroy();
    }

    @Override
    public boolean equalsAdData(NativeUnifiedADData data) {
        // Delegates to the wrapped object's equals, so the result depends on how the SDK type
        // defines equality; it is identity unless that type overrides equals.
        return nativeUnifiedADData.equals(data);
    }

    @Override
    public int getAdPatternType() {
        return nativeUnifiedADData.getAdPatternType();
    }

    @Override
    public double getAppPrice() {
        return nativeUnifiedADData.getAppPrice();
    }

    @Override
    public int getAppScore() {
        return nativeUnifiedADData.getAppScore();
    }

    @Override
    public int getAppStatus() {
        return nativeUnifiedADData.getAppStatus();
    }

    @Override
    public String getCTAText() {
        return nativeUnifiedADData.getCTAText();
    }

    @Override
    public String getDesc() {
        return nativeUnifiedADData.getDesc();
    }

    @Override
    public long getDownloadCount() {
        return nativeUnifiedADData.getDownloadCount();
    }

    @Override
    public int getECPM() {
        return nativeUnifiedADData.getECPM();
    }

    @Override
    public String getECPMLevel() {
        return nativeUnifiedADData.getECPMLevel();
    }

    @Override
    public String getIconUrl() {
        return nativeUnifiedADData.getIconUrl();
    }

    @Override
    public List<String> getImgList() {
        return nativeUnifiedADData.getImgList();
    }

    @Override
    public String getImgUrl() {
        return nativeUnifiedADData.getImgUrl();
    }

    @Override
    public int getPictureHeight() {
        return nativeUnifiedADData.getPictureHeight();
    }

    @Override
    public int getPictureWidth() {
        return nativeUnifiedADData.getPictureWidth();
    }

    public String getNative_uuid() {
        return native_uuid;
    }

    @Override
    public int getProgress() {
        return nativeUnifiedADData.getProgress();
    }

    @Override
    public String getTitle() {
        return nativeUnifiedADData.getTitle();
    }

    @Override
    public int getVideoCurrentPosition() {
        return nativeUnifiedADData.getVideoCurrentPosition();
    }

    @Override
    public int getVideoDuration() {
        return nativeUnifiedADData.getVideoDuration();
    }

    @Override
    public boolean isAppAd() {
        return nativeUnifiedADData.isAppAd();
    }

    @Override
    public boolean isSkippable() {
        return nativeUnifiedADData.isSkippable();
    }

    @Override
    public void negativeFeedback() {
        nativeUnifiedADData.negativeFeedback();
    }

    @Override
    public void onVideoADExposured(View view) {
        nativeUnifiedADData.onVideoADExposured(view);
    }

    @Override
    public void pauseVideo() {
        nativeUnifiedADData.pauseVideo();
    }

    @Override
    public void preloadVideo(final videoPreloadListener preloadListener) {
        // A new SDK listener is built for each call and forwards only the two cache outcomes.
        // preloadListener is final so that the anonymous class can capture it.
        nativeUnifiedADData.preloadVideo(new VideoPreloadListener() {
            @Override
            public void onVideoCacheFailed(int code, String message) {
                preloadListener.onVideoCacheFailed(code,message);
            }

            @Override
            public void onVideoCached() {
                preloadListener.onVideoCached();
            }
        });
    }

    @Override
    public void resume() {
        nativeUnifiedADData.resume();
    }

    @Override
    public void resumeVideo() {
        nativeUnifiedADData.resumeVideo();
    }

    @Override
    public void setNativeAdEventListener(NativeAdEventListener eventListener) {
        // This field is read on each event, so calling this method again moves events from earlier
        // registrations to the new listener as well.
        this.eventListener=eventListener;
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                // The project listener is told first, then the click is reported with the "tx"
                // source tag, the zone id, the "xxl" type tag and the current uuid.
                NativeUnifiedData.this.eventListener.onADClicked();
                nativeADUnifiedListener.click("tx", codeZoneID, "xxl", native_uuid);
            }

            @Override
            public void onADError(AdError adError) {
                NativeUnifiedData.this.eventListener.onADError(adError.getErrorCode(),adError.getErrorMsg());
                // The slot that the other ad classes fill with their spare type gets an empty
                // string here. The code is turned into text by concatenation, so 42 becomes "42",
                // and errorIndex is passed through.
                nativeADUnifiedListener.error("tx", adError.getErrorMsg(), "", codeZoneID, adError.getErrorCode() + "", errorIndex);
            }

            @Override
            public void onADExposed() {
                NativeUnifiedData.this.eventListener.onADExposed();
                // Exposure is the event reported as a show, using the same tags as the click
                // report.
                nativeADUnifiedListener.show("tx", codeZoneID, "xxl", native_uuid);
            }

            @Override
            public void onADStatusChanged() {
                // Status changes go only to the project listener and are not reported.
                NativeUnifiedData.this.eventListener.onADStatusChanged();
            }
        });
    }
    /**
     * Call this before the ad is shown or clicked, because the show and click reports read the
     * uuid at event time.
     */
    public void setNative_uuid(String native_uuid) {
        this.native_uuid = native_uuid;
    }

    @Override
    public void setVideoMute(boolean b) {
        nativeUnifiedADData.setVideoMute(b);
    }

    @Override
    public void startVideo() {
        nativeUnifiedADData.startVideo();
    }

    @Override
    public void stopVideo() {
        nativeUnifiedADData.stopVideo();
    }




}
