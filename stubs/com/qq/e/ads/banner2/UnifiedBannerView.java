package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.FakeAd;

/** Stand-in for the GDT banner view: loadAD fills it with a plain ad view that reports exposure and clicks. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        FakeAd.post(() -> {
            AdError error = AdError.check(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            android.view.View ad = FakeAd.view(getContext(), "GDT " + posId);
            ad.setClickable(false);
            if (isAttachedToWindow()) {
                post(listener::onADExposure);
            } else {
                FakeAd.onShown(this, listener::onADExposure);
            }
            removeAllViews();
            addView(ad);
            listener.onADReceive();
        });
    }
}
