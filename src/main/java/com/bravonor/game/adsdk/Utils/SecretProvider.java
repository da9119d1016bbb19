package com.bravonor.game.adsdk.Utils;

/**
 * The key of the ad-server envelope (AesUtil): the setting "bravonor.secret", shared with the ad server.
 */
public class SecretProvider {
    public static String getSecretKey() {
        // Read on every call, so a property set later takes effect.
        return System.getProperty("bravonor.secret", "");
    }
}
