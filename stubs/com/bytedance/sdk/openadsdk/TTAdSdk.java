package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the TT (Pangle) SDK entry (not served): init records the config; loads need it. */
public final class TTAdSdk {
    static TTAdConfig config;

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return getAdManager();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
