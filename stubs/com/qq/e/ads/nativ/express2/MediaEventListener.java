package com.qq.e.ads.nativ.express2;

/** Stand-in for the GDT express-2 video events. */
public interface MediaEventListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError();

    void onVideoCache();

    void onVideoResume();
}
