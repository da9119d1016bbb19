package com.qq.e.ads.nativ.express2;

/** Stand-in for the GDT express-2 ad events. */
public interface AdEventListener {
    void onClick();

    void onExposed();

    void onRenderFail();

    void onRenderSuccess();

    void onAdClosed();
}
