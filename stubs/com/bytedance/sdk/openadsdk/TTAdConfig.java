package com.bytedance.sdk.openadsdk;

/** Stand-in for the TT (Pangle) SDK's configuration: the app id it is set up with. */
public class TTAdConfig {
    private final String appId;

    public TTAdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
