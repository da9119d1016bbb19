package com.qq.e.ads.nativ;

/** Stand-in for the GDT video preload listener. */
public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int code, String msg);
}
