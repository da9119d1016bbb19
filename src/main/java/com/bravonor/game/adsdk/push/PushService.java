package com.bravonor.game.adsdk.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the push client running: started as a foreground service (PushFakeService makes the notification go
 * again), it prepares and starts PushManager.
 */
public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PushFakeService.start(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // prepare() and start() do nothing the second time, so repeated start commands connect
        // only once.
        PushManager.INSTANCE.prepare(this).start();
        // The system restarts the service after killing it, with a null intent, which this method
        // never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
