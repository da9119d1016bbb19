package com.bravonor.adsdk.bean;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * A GDT self-rendered ad of this tree: its texts and picture, the views it is bound to, and its own id for the
 * reports.
 */
public class NativeElementData2 implements NativeAdResponse2 {
    private final NativeUnifiedADData data;
    /**
     * Null until setNative_uuid is called.
     */
    private String native_uuid;

    public NativeElementData2(Activity activity, NativeUnifiedADData data, String source) {
        this.data = data;
    }

    public void setNative_uuid(String native_uuid) {
        this.native_uuid = native_uuid;
    }

    public String getNative_uuid() {
        return native_uuid;
    }

    @Override
    public String getTitle() {
        return data.getTitle();
    }

    @Override
    public String getImgUrl() {
        return data.getImgUrl();
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews) {
        // Passes straight to the SDK object, and this class adds nothing to the binding.
        data.bindAdToView(context, container, params, clickableViews);
    }
}
