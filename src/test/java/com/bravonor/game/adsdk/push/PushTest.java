/*
 * Runs the push client end to end. It registers an app service for data messages, starts
 * PushManager, and waits until the server counts one client and a handshake broadcast has been
 * sent. A type 4 message must become a notification whose tap opens AppActivity, and a type 1
 * message must start the registered service with action 1001. Dropping and restoring the network
 * through network() must stop the client, then connect it again without redelivering the two
 * messages already received.
 */
package com.bravonor.game.adsdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravonor.game.adsdk.activity.AppActivity;
import com.cat.simulation.Settle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.PushServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The app's own service for the messages that are not notifications. */
    public static class AppMessages extends KJIntentService {
        @Override
        public void onReceiveMessageData(Context context, String msg) {
        }
    }

    /**
     * Counts every broadcast sent so far with action com.kjpush.MESSAGE_RECEIVED. Robolectric
     * keeps broadcasts rather than consuming them, so the count only grows during the test.
     */
    private static long received(Application app) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.kjpush.MESSAGE_RECEIVED".equals(i.getAction())).count();
    }

    /**
     * Connected sets an active Wi-Fi network and disconnected sets none. The connectivity
     * broadcast is limited to the app's package, so only the app's own receivers hear the change.
     */
    private static void network(Application app, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
    }

    @Test
    public void messagesBecomeNotificationsOrReachTheAppAndFollowTheNetwork() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        PushServiceConfig.registerPushIntentService(app, AppMessages.class);
        PushManager.INSTANCE.prepare(app).start();
        // The client takes its new key once it tells the app, and only then can read what follows.
        assertTrue("the client shakes hands", Settle.until(() -> PushServer.clients() == 1
                && shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.kjpush.HANDSHAKE_OK".equals(i.getAction()))));

        // The content field is itself a JSON string holding a title and content, escaped twice.
        // The notification title must equal that inner title.
        PushServer.deliver("{\"msgType\":4,\"content\":\"{\\\"title\\\":\\\"喵\\\",\\\"content\\\":\\\"有新的猫咪视频\\\"}\"}");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Settle.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("喵", shown.extras.getString(Notification.EXTRA_TITLE));
        // The notification's pending intent must target AppActivity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());

        PushServer.deliver("{\"msgType\":1,\"content\":\"level up\"}");
        // A type 1 message is not shown as a notification; it starts a service, which the test
        // waits for.
        assertTrue(Settle.until(() -> shadowOf(app).peekNextStartedService() != null));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppMessages.class.getName(), service.getComponent().getClassName());
        // The service intent carries 1001 in its action extra and the message text inside
        // msg_data.
        assertEquals(1001, service.getIntExtra("action", 0));
        assertTrue(service.getStringExtra("msg_data").contains("level up"));

        network(app, false);
        // mpush hands a new connect to its old connect thread while that thread is still ending, and the connect is lost.
        assertTrue("losing the network stops the client", Settle.until(() -> !PushManager.INSTANCE.client.isRunning() && PushServer.clients() == 0
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "mp-client-start-t".equals(t.getName()))));
        network(app, true);
        assertTrue("regaining it starts the client again", Settle.until(() -> PushServer.clients() == 1));
        // The expected 2 is one per delivered message: after the reconnect, neither is sent again.
        assertEquals("acked messages are not delivered again", 2, received(app));
    }
}
