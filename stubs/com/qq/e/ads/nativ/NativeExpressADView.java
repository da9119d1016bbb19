package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.FakeAd;

/** Stand-in for a GDT template feed ad view: render() fills it; on screen it reports exposure, a tap a click. */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final String label;

    NativeExpressADView(Context context, ADSize size, String label, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        this.label = label;
        setLayoutParams(new ViewGroup.LayoutParams(size.width == ADSize.FULL_WIDTH ? -1 : size.width,
                size.height == ADSize.AUTO_HEIGHT ? -2 : size.height));
        setOnClickListener(v -> listener.onADClicked(this));
        // Exposure here fires on attaching to a window, whether or not the view is visible.
        FakeAd.onShown(this, () -> listener.onADExposure(this));
    }

    /**
     * Always reports success, synchronously within render(); the real SDK can report onRenderFail
     * instead.
     */
    public void render() {
        removeAllViews();
        android.view.View ad = FakeAd.view(getContext(), label);
        ad.setClickable(false);
        addView(ad);
        listener.onRenderSuccess(this);
    }
}
