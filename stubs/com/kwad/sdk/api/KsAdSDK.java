package com.kwad.sdk.api;

import android.content.Context;

/** Stand-in for the Kuaishou ad SDK's entry (not served): init records the app id; loads need it. */
public final class KsAdSDK {
    static String appId;

    private KsAdSDK() {
    }

    public static boolean init(Context context, String appId) {
        KsAdSDK.appId = appId;
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
