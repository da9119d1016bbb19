/*
 * Pairs a ready-made View with the NativeElementData it displays and reports that view's
 * impression once through a NativeListener. recordImpression(View) watches the pre-draw passes of
 * the view it is given. For switchAd "kj", it sends a show report when that view is first shown
 * and fully visible. setSwitchAd must be called before the view is drawn, and getView returns the
 * stored view.
 */
package com.bravonor.game.adsdk.bean;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bravonor.game.adsdk.Interface.NativeListener;

public class NativeModelData implements ModelAdResponse {
    private String nativeUuid;
    private View view;
    private NativeElementData nativeResponse;
    private String switchAd;
    /**
     * Never reset, so after one report this object sends no more, even for a new view.
     */
    private boolean isFirst = false;
    private NativeListener nativeListener;


    /**
     * The stored view is only returned by getView. recordImpression(View) watches its argument,
     * which may be a different view.
     */
    public NativeModelData(View view) {
        this.view = view;
    }


    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public void setNativeResponse(NativeElementData nativeResponse) {
        this.nativeResponse = nativeResponse;
    }


    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getNativeUuid() {
        return nativeUuid;
    }


    /**
     * Same test as in NativeElementData: true only when the visible height reaches the measured
     * height; width is not checked.
     */
    public boolean getVisible(View view) {
        // 获取 view 的矩形区域
        Rect rect = new Rect();
        boolean visible = view.getLocalVisibleRect(rect);
        // 获取 view 的可见高度
        int visibleHeight = rect.height();
        // 获取 view 的测量高度
        int height = view.getMeasuredHeight();

        return visible && visibleHeight >= height;
    }

    /**
     * Empty; impressions are reported only through the overload that takes a View.
     */
    @Override
    public void recordImpression() {


    }

    /**
     * The listener is removed after a "kj" report, and at once for any other switchAd or once the
     * impression was reported. nativeResponse and nativeListener must be set before
     * the view is first fully visible, or show throws NullPointerException.
     */
    @Override
    public void recordImpression(View nativeView) {


        // 添加一个 OnPreDrawListener
        nativeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 获取 view 的可见状态
                boolean isVisible = nativeView.getVisibility() == View.VISIBLE && nativeView.isShown();
                boolean isVisibleEnough = getVisible(nativeView);

                // 判断是否达到曝光条件
                if (isVisible && !isFirst && isVisibleEnough) {

                    if ("kj".equals(switchAd)) {

                        isFirst = true;
                        // Sends adId and uuid from the wrapped NativeElementData with an empty
                        // attribute string, so no child-view records are collected here.
                        nativeListener.show("kj", nativeResponse.getAdId(), nativeResponse.getUuid(), "", "", "xxl", nativeUuid);

                        // 移除 OnPreDrawListener
                        nativeView.getViewTreeObserver().removeOnPreDrawListener(this);

                    }
                }
                if (isFirst || !"kj".equals(switchAd)) {
                    nativeView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }


    @Override
    public View getView() {
        return view;
    }


    public void setSwitchAd(String switchAd) {
        this.switchAd = switchAd;
    }


}
