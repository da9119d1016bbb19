package com.bravonor.game.adsdk.center;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.kwad.sdk.api.KsAdSDK;

import swad.SwRewardAd;

/**
 * Setup of the ad networks the SDK loads from.
 */
public class AdCenter {
    private static AdCenter instance;

    /**
     * Lazily creates one shared instance; context is not used.
     */
    public static synchronized AdCenter getInstance(Context context) {
        if (instance == null) {
            instance = new AdCenter();
        }
        return instance;
    }

    /** Sets the Kuaishou SDK up with the app id the ad server named. */
    public void initKSSDK(Activity activity, String appId) {
        KsAdSDK.init(activity.getApplicationContext(), appId);
    }

    /** Sets the "sw" network up with the app id the ad server named. */
    public void initSWSDK(Activity activity, String appId) {
        SwRewardAd.init(activity.getApplicationContext(), appId);
    }

    /** The TT SDK configuration for the app id the ad server named. */
    public TTAdConfig buildConfig(Context context, String ttAppId) {
        // Built fresh on each call from the app id alone.
        return new TTAdConfig(ttAppId);
    }
}
