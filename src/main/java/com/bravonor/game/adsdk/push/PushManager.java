package com.bravonor.game.adsdk.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.mpush.api.Client;
import com.mpush.api.ClientListener;
import com.mpush.client.ClientConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The push client (mpush): prepare() configures it, start() connects it to the push server and arms the health
 * check. Each message received goes to KJReceiver as a com.kjpush.MESSAGE_RECEIVED broadcast with its id; a
 * message not acked is delivered again when the network comes back. The server's RSA public key is the
 * setting "kjpush.publicKey".
 */
public enum PushManager {
    INSTANCE;

    /** The push server. */
    public static final String SERVER_HOST = "push.example";
    public static final int SERVER_PORT = 3000;

    public Client client;
    private Context context;
    private boolean started;
    /**
     * Message ids start at 1 and are unique only within this process.
     */
    private final AtomicInteger lastId = new AtomicInteger();
    /**
     * Concurrent map, because pushes arrive on the client's thread while acks come from the app.
     */
    private final Map<Integer, byte[]> unacked = new ConcurrentHashMap<>();

    private final ClientListener listener = new ClientListener() {
        @Override
        public void onConnected(Client client) {
        }

        @Override
        public void onDisConnected(Client client) {
        }

        @Override
        public void onHandshakeOk(Client client, int heartbeat) {
            // setPackage keeps every broadcast inside this app.
            context.sendBroadcast(new Intent("com.kjpush.HANDSHAKE_OK").setPackage(context.getPackageName()));
        }

        @Override
        public void onReceivePush(Client client, byte[] content) {
            int id = lastId.incrementAndGet();
            // Stored before delivery so that an ack arriving quickly finds the entry to remove.
            unacked.put(id, content);
            // A redelivered message keeps its id, so receivers must tolerate duplicates.
            deliver(id, content);
        }

        @Override
        public void onKickUser(String deviceId, String userId) {
            context.sendBroadcast(new Intent("com.kjpush.KICK_USER").setPackage(context.getPackageName()));
        }
    };

    private void deliver(int id, byte[] content) {
        context.sendBroadcast(new Intent("com.kjpush.MESSAGE_RECEIVED").setPackage(context.getPackageName())
                .putExtra("push_message", content).putExtra("push_message_id", id));
    }

    /**
     * Only the first call configures the client; later calls ignore their context.
     */
    public synchronized PushManager prepare(Context context) {
        if (client == null) {
            this.context = context.getApplicationContext();
            PushLogger logger = new PushLogger();
            logger.enable(true);
            client = ClientConfig.build()
                    .setPublicKey(System.getProperty("kjpush.publicKey", ""))
                    .setServerHost(SERVER_HOST)
                    .setServerPort(SERVER_PORT)
                    .setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .setOsName("android")
                    .setOsVersion(Build.VERSION.RELEASE)
                    .setClientVersion("1.0")
                    .setLogger(logger)
                    .setLogEnabled(true)
                    .setSessionStorage(new SharedPrefsSessionStorage(context.getSharedPreferences("kjpush", Context.MODE_PRIVATE)))
                    .setClientListener(listener)
                    .create();
        }
        return this;
    }

    /**
     * Requires prepare() first; started is never reset, so the client is started here at most
     * once.
     */
    public synchronized void start() {
        if (!started) {
            started = true;
            // Connects to the push server; prepare() must have run first.
            client.start();
            PushReceiver.scheduleHealthCheck(context, PushReceiver.healthCheckIntervalMs);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** Connected: the client runs and unacked messages go out again; lost: it stops until the network is back. */
    public void onNetStateChange(boolean connected) {
        // Also runs before start(), and requires prepare() first.
        if (connected) {
            client.start();
            PushReceiver.scheduleHealthCheck(context, PushReceiver.healthCheckIntervalMs);
            // Unacked messages exist only in memory, so any not acked before the process dies are
            // lost.
            for (Map.Entry<Integer, byte[]> message : unacked.entrySet()) {
                deliver(message.getKey(), message.getValue());
            }
        } else {
            client.stop();
            PushReceiver.cancelHealthCheck(context);
        }
    }

    /** The app has handled the message. */
    public void ack(int messageId) {
        // Unknown or already acked ids are ignored.
        unacked.remove(messageId);
    }
}
