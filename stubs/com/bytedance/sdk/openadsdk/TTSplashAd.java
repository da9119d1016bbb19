package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.FakeAd;

/** Stand-in for a TT splash ad: a plain view that reports its show and clicks. */
public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context, String codeId) {
        view = FakeAd.view(context, "TT splash " + codeId);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
        FakeAd.onShown(view, () -> FakeAd.post(() -> {
            if (listener != null) {
                listener.onAdShow(view, getInteractionType());
            }
        }));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setNotAllowSdkCountdown() {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** 3: opens a landing page. */
    public int getInteractionType() {
        return 3;
    }
}
