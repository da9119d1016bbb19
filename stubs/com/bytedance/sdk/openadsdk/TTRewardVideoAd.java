package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import standin.FakeAd;

/** Stand-in for a TT reward video: plays in a dialog; the reward is verified when it plays to the end. */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean verify, int amount, String name);
    }

    public void setShowDownLoadBar(boolean show) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        View view = FakeAd.view(activity, "TT reward video " + slot.codeId);
        view.setOnClickListener(v -> listener.onAdVideoBarClick());
        FakeAd.play(activity, view, () -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
        }, completed -> {
            if (!completed) {
                listener.onSkippedVideo();
            }
            listener.onAdClose();
        });
        listener.onAdShow();
    }
}
