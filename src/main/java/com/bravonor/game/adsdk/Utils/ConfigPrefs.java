package com.bravonor.game.adsdk.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved settings: the last network ids used (the fallback when the switch cannot be asked) and the
 * splash skip view's size.
 */
public class ConfigPrefs {
    private static SharedPreferences prefs(Context context) {
        // All values live in the private "bravonor_config" file.
        return context.getSharedPreferences("bravonor_config", Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        prefs(context).edit().putString(key, value).apply();
    }

    /** "" when absent. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** 0 when absent. */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
