package com.bytedance.sdk.openadsdk;

/** Stand-in for the TT (Pangle) SDK's configuration, made with the app id; init needs only that it is given. */
public class TTAdConfig {

    public TTAdConfig(String appId) {
    }
}
