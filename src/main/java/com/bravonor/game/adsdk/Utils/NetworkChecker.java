/*
 * Checks the active network, and shows a short toast when the device is offline.
 */
package com.bravonor.game.adsdk.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Whether the device is online; tells the user when it is not.
 */
public class NetworkChecker {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, or no active network, counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void checkNetwork(Context context) {
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }
}
