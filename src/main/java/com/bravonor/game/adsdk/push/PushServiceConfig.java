package com.bravonor.game.adsdk.push;

import android.app.Service;
import android.content.Context;

/**
 * The app's KJIntentService subclass, which gets the push messages that are not notifications.
 */
public class PushServiceConfig {
    private static final String KEY = "intent_service";

    public static void registerPushIntentService(Context context, Class<? extends KJIntentService> service) {
        // Only the class name is stored, so the setting survives restarts.
        context.getSharedPreferences("kjpush", Context.MODE_PRIVATE).edit().putString(KEY, service.getName()).apply();
    }

    /** The registered service, or null. */
    public static Class<? extends Service> getIntentService(Context context) {
        String name = context.getSharedPreferences("kjpush", Context.MODE_PRIVATE).getString(KEY, null);
        try {
            // A renamed class gives null. A stored class that is not a Service throws
            // ClassCastException.
            return name == null ? null : Class.forName(name).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
