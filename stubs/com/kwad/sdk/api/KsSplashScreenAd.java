package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.FakeAd;

/** Stand-in for a Kuaishou splash: a plain view that reports its start and clicks. */
public class KsSplashScreenAd {
    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = FakeAd.view(context, "KS splash " + posId);
        view.setOnClickListener(v -> listener.onAdClicked());
        FakeAd.onShown(view, () -> FakeAd.post(listener::onAdShowStart));
        return view;
    }
}
