package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import standin.FakeAd;

/**
 * Stand-in for the GDT interstitial (not served): loads answer on the main thread; show() opens a dialog whose
 * view reports exposure and clicks and whose closing reports the close; a full-screen one plays as a video.
 */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private Dialog dialog;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        this.mediaListener = listener;
    }

    public void loadAD() {
        FakeAd.post(() -> {
            AdError error = AdError.check(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    private View view() {
        View view = FakeAd.view(activity, "GDT " + posId);
        view.setOnClickListener(v -> listener.onADClicked());
        FakeAd.onShown(view, listener::onADExposure);
        return view;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(view());
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
    }

    public void showFullScreenAD(Activity activity) {
        if (!loaded) {
            return;
        }
        dialog = FakeAd.play(activity, view(), () -> {
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
        }, completed -> listener.onADClosed());
        listener.onADOpened();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        close();
        loaded = false;
    }
}
