package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.FakeAd;

/**
 * Stand-in for the Baidu reward video (not served): load() answers on the main thread (an error for a
 * position id that is not numeric); show() plays in a dialog and verifies the reward at the end.
 */
public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void playCompletion();

        void onRewardVerify(boolean verify);
    }

    public void load() {
        FakeAd.post(() -> {
            if (!FakeAd.validSlot(adPlaceId)) {
                listener.onAdFailed("invalid adPlaceId " + adPlaceId);
                return;
            }
            ready = true;
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready || !(context instanceof Activity)) {
            return;
        }
        ready = false;
        View view = FakeAd.view(context, "BD reward video " + adPlaceId);
        view.setOnClickListener(v -> listener.onAdClick());
        FakeAd.play((Activity) context, view, () -> {
            listener.playCompletion();
            listener.onRewardVerify(true);
        }, completed -> listener.onAdClose(completed ? 1f : 0.5f));
        listener.onAdShow();
    }
}
