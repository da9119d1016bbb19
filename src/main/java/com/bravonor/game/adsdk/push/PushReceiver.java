/*
 * Keeps PushManager's connection checked and tied to network state. A one-shot wakeup alarm sends
 * HEALTH_CHECK, and each check that finds the client started, running and passing healthCheck
 * re-arms the alarm at the same interval; a failed check ends the chain. Connectivity broadcasts
 * are compared with a static last-seen state, so only transitions reach PushManager.
 */
package com.bravonor.game.adsdk.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

public final class PushReceiver extends BroadcastReceiver {

    /**
     * Default of 240,000 ms (4 minutes); every scheduleHealthCheck call overwrites it with the
     * interval it used.
     */
    public static int healthCheckIntervalMs = 1000 * 60 * 4;

    /**
     * Starts as UNKNOWN, so the first connectivity broadcast always acts, whether it reports
     * connected or disconnected.
     */
    public static NetworkInfo.State networkState = NetworkInfo.State.UNKNOWN;

    /**
     * 健康检测
     */
    static void scheduleHealthCheck(Context context, int intervalMs) {
        Intent intent = new Intent("com.kjpush.HEALTH_CHECK");
        // The same action and request code 0 yield the same PendingIntent, so a new schedule
        // replaces the previous alarm and cancelHealthCheck matches it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalMs, pendingIntent);
        healthCheckIntervalMs = intervalMs;
    }

    /**
     * 取消健康检测
     */
    static void cancelHealthCheck(Context context) {
        Intent intent = new Intent("com.kjpush.HEALTH_CHECK");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);
    }

    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null and the result is false.
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.kjpush.HEALTH_CHECK".equals(action)) {
            if (PushManager.INSTANCE.isStarted() && PushManager.INSTANCE.client.isRunning()
                    && PushManager.INSTANCE.client.healthCheck()) {
                scheduleHealthCheck(context, healthCheckIntervalMs);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (isNetworkConnected(context)) {
                if (networkState != NetworkInfo.State.CONNECTED) {
                    networkState = NetworkInfo.State.CONNECTED;
                    if (PushManager.INSTANCE.isStarted()) {
                        PushManager.INSTANCE.onNetStateChange(true);
                    } else {
                        // If the network comes up before PushManager was started, it is prepared
                        // and started here instead of being notified.
                        PushManager.INSTANCE.prepare(context).start();
                    }
                }
            } else {
                if (networkState != NetworkInfo.State.DISCONNECTED) {
                    networkState = NetworkInfo.State.DISCONNECTED;
                    // A disconnect is reported even when PushManager has not been started.
                    PushManager.INSTANCE.onNetStateChange(false);
                }
            }
        } else if ("com.kjpush.NOTIFY_CANCEL".equals(action)) {
        }
    }
}
