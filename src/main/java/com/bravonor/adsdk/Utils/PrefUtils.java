/*
 * Static helpers over one private SharedPreferences file, "bravonor_adsdk". The getters return 0
 * for a missing key.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This tree's saved settings (the ad-free window, the network ids last used); 0 when absent.
 */
public class PrefUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bravonor_adsdk", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static int getInt(Context context, String key) {
        // As with SharedPreferences in general, this throws ClassCastException if the key holds a
        // value of another type.
        return prefs(context).getInt(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
