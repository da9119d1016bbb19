package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import standin.FakeAd;

/** Stand-in for a GDT express-2 ad: render() reports success; on screen it reports exposure, a tap a click. */
public class NativeExpressADData2 {
    private final View view;
    private AdEventListener listener;

    NativeExpressADData2(Context context, String label) {
        view = FakeAd.view(context, label);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
        FakeAd.onShown(view, () -> {
            if (listener != null) {
                listener.onExposed();
            }
        });
    }

    public View getAdView() {
        return view;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, so no video events are ever reported.
     */
    public void setMediaListener(MediaEventListener listener) {
    }

    /**
     * Always posts success; the real SDK can report onRenderFail.
     */
    public void render() {
        FakeAd.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess();
            }
        });
    }
}
