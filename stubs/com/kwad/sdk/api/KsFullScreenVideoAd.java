package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

import standin.FakeAd;

/** Stand-in for a Kuaishou full-screen video: plays in a dialog; closing before the end is a skip. */
public class KsFullScreenVideoAd {
    private final long posId;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        View view = FakeAd.view(activity, "KS video " + posId);
        view.setOnClickListener(v -> listener.onAdClicked());
        FakeAd.play(activity, view, listener::onVideoPlayEnd, completed -> {
            if (!completed) {
                listener.onSkippedVideo();
            }
            listener.onPageDismiss();
        });
        listener.onVideoPlayStart();
    }
}
