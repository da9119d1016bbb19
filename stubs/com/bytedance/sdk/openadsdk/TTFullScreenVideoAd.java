package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import standin.FakeAd;

/** Stand-in for a TT full-screen video: plays in a dialog; closing before the end counts as a skip. */
public class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        View view = FakeAd.view(activity, "TT video " + codeId);
        view.setOnClickListener(v -> listener.onAdVideoBarClick());
        FakeAd.play(activity, view, listener::onVideoComplete, completed -> {
            if (!completed) {
                listener.onSkippedVideo();
            }
            listener.onAdClose();
        });
        listener.onAdShow();
    }
}
