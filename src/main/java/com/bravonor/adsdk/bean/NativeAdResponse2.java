package com.bravonor.adsdk.bean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * A self-rendered ad of this tree handed to the caller, who draws it and binds its views.
 */
public interface NativeAdResponse2 {
    String getTitle();

    String getImgUrl();

    /**
     * clickableViews are the views that get the ad's click handling.
     */
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews);
}
