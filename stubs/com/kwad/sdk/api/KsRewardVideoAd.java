package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

import standin.FakeAd;

/** Stand-in for a Kuaishou reward video: plays in a dialog; the reward is verified when it plays to the end. */
public class KsRewardVideoAd {
    private final long posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        View view = FakeAd.view(activity, "KS reward video " + posId);
        view.setOnClickListener(v -> listener.onAdClicked());
        FakeAd.play(activity, view, () -> {
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
        }, completed -> listener.onPageDismiss());
        listener.onVideoPlayStart();
    }
}
