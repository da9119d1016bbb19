/*
 * Handles push broadcasts. For a received message it acknowledges the id and decodes the bytes as
 * UTF-8 JSON. It then either shows a notification directly, for msgType 4, or forwards the raw
 * message with action 1001 to the service class registered in PushServiceConfig, which
 * KJIntentService dispatches. The other kjpush actions are matched but do nothing.
 */
package com.bravonor.game.adsdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bravonor.game.adsdk.Utils.PushNotificationUtil;
import com.mpush.api.Constants;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kjpush BroadcastReceiver
 */

public class KJReceiver extends BroadcastReceiver {

    public KJReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.kjpush.MESSAGE_RECEIVED".equals(intent.getAction())) {
            byte[] message = intent.getByteArrayExtra("push_message");
            // A missing id defaults to 0, which skips the acknowledgement below.
            int messageId = intent.getIntExtra("push_message_id", 0);
            String msg = new String(message, Constants.UTF_8);
            if (messageId > 0) {
                // The acknowledgement is sent before the empty check and parsing, so even an empty
                // or malformed message is acknowledged.
                PushManager.INSTANCE.ack(messageId);
            }
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            PushNotificationUtil pushNotificationUtil = new PushNotificationUtil(context);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msg);
                String content = jsonObject.getString("content");
                int msgType = jsonObject.getInt("msgType");
                if (4 == msgType) {
                    // For type 4, content is itself a JSON string, parsed a second time to get the
                    // title and body.
                    JSONObject jsonObject1 = new JSONObject(content);
                    String title = jsonObject1.getString("title");
                    String contentString = jsonObject1.getString("content");
                    // Picks a channel from "1" to "10" as text; for example nextInt returning 0
                    // gives "1".
                    String channel = new Random().nextInt(10) + 1 + "";
                    pushNotificationUtil.showNotification(title, contentString, channel);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 1001);
                    bundle.putString("msg_data", msg);
                    // If no service class is registered, the message is only logged and then
                    // dropped.
                    if (PushServiceConfig.getIntentService(context) != null) {
                        Intent i = new Intent(context, PushServiceConfig.getIntentService(context));
                        i.putExtras(bundle);
                        context.startService(i);
                    } else {
                        Log.i("KJPushManager", "call -> registerPushIntentService, parameter [userIntentService] is null");
                    }
                }

            } catch (JSONException e) {
                // A missing key or non-JSON text is only printed, so neither a notification nor a
                // forward happens.
                e.printStackTrace();
            }


        } else if ("com.kjpush.NOTIFICATION_OPENED".equals(intent.getAction())) {
        } else if ("com.kjpush.KICK_USER".equals(intent.getAction())) {
        } else if ("com.kjpush.BIND_USER".equals(intent.getAction())) {
        } else if ("com.kjpush.UNBIND_USER".equals(intent.getAction())) {
        } else if ("com.kjpush.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
        } else if ("com.kjpush.HANDSHAKE_OK".equals(intent.getAction())) {
        }

    }
}
