package com.bravonor.game.adsdk.center;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;

/**
 * Setup of the ad networks the SDK loads from.
 */
public class AdCenter {
    private static AdCenter instance;

    public static synchronized AdCenter getInstance(Context context) {
        if (instance == null) {
            instance = new AdCenter();
        }
        return instance;
    }

    /** The TT SDK configuration for the app id the ad server named. */
    public TTAdConfig buildConfig(Context context, String ttAppId) {
        return new TTAdConfig(ttAppId);
    }
}
