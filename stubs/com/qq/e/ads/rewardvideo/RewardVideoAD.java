package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.util.AdError;

import standin.FakeAd;

/** Stand-in for the GDT reward video: plays in a dialog; the reward comes when it plays to the end. */
public class RewardVideoAD {
    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        // onADLoad and onVideoCached come together right after the check, with no video download,
        // unlike the real SDK.
        FakeAd.post(() -> {
            AdError error = AdError.check(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            loaded = true;
            shown = false;
            expireTimestamp = android.os.SystemClock.elapsedRealtime() + 30 * 60 * 1000;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** When the loaded ad expires, on the elapsedRealtime clock: half an hour after loading. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        if (!loaded) {
            listener.onError(new AdError(4014, "no ad loaded"));
            return;
        }
        loaded = false;
        shown = true;
        View view = FakeAd.view(activity, "GDT reward video " + posId);
        view.setOnClickListener(v -> listener.onADClick());
        FakeAd.play(activity, view, () -> {
            listener.onVideoComplete();
            listener.onReward();
        }, completed -> listener.onADClose());
        listener.onADShow();
        listener.onADExpose();
    }
}
