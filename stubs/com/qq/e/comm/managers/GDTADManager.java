package com.qq.e.comm.managers;

import android.content.Context;

/** Stand-in for the GDT (Tencent) SDK's setup (not served): records the app id; loads need it. */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return isInitialized();
    }

    public boolean isInitialized() {
        return appId != null && !appId.isEmpty();
    }
}
