package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.FakeAd;

/** Stand-in for a Kuaishou draw (vertical video) ad: a plain view that reports its show and clicks. */
public class KsDrawAd {
    private final long posId;
    private View view;
    private AdInteractionListener listener;

    KsDrawAd(long posId) {
        this.posId = posId;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = FakeAd.view(context, "KS draw " + posId);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            FakeAd.onShown(view, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
        }
        return view;
    }
}
