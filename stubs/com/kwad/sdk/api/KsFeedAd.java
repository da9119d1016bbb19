package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.FakeAd;

/** Stand-in for a Kuaishou feed ad: one plain view that reports its show and clicks, and a long press dislikes. */
public class KsFeedAd {
    private final long posId;
    private View view;
    private AdInteractionListener listener;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = FakeAd.view(context, "KS feed " + posId);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            view.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onDislikeClicked();
                }
                return true;
            });
            FakeAd.onShown(view, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
        }
        return view;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
