/*
 * Starts PushService, as a foreground service on API 26 and above and as a normal one below. On
 * 26+ it also creates a maximum-importance channel, enters foreground with an empty notification
 * under id 26202 and leaves foreground at once, removing that notification. The service instance
 * itself stops on every start command.
 */
package com.bravonor.game.adsdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public final class PushFakeService extends Service {

    /**
     * The running service passed in is used both as the context for starting PushService and as
     * the owner of the brief foreground state.
     */
    public static void start(Service fakeService) {
        //启动保活服务 pushservice
        if (Build.VERSION.SDK_INT >= 26) {
            fakeService.startForegroundService(new Intent(fakeService, PushService.class));
        } else {
            fakeService.startService(new Intent(fakeService, PushService.class));

        }

        if (Build.VERSION.SDK_INT >= 26) {

            String CHANNEL_ID = "26202";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "bravonor",
                    NotificationManager.IMPORTANCE_MAX);

            ((NotificationManager) fakeService.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new Notification.Builder(fakeService)
                    .setChannelId(CHANNEL_ID)
                    .build();
            fakeService.startForeground(26202, notification);
            fakeService.stopForeground(true);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf runs before the superclass call, so the service ends right after this start;
        // the value the superclass returns still decides restart behavior.
        stopSelf();//触发onDestroy
        return super.onStartCommand(intent, flags, startId);
    }
}
