/*
 * Base class for an app's background service that receives push message text. IntentService runs
 * onHandleIntent on its worker thread, and only extras whose action is 1001 reach
 * onReceiveMessageData, which gets the msg_data string. Subclasses supply that callback.
 */
package com.bravonor.game.adsdk.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class KJIntentService extends IntentService {
    public KJIntentService() {
        super("KJIntentService");
    }

    public abstract void onReceiveMessageData(Context context, String msg);

    private void processOnHandleIntent(Intent intent) {

        Bundle bundle = intent.getExtras();
        // An intent without an action key reads as 0 and falls to the default branch, so it is
        // ignored.
        int action = bundle.getInt("action");
        switch (action) {
            case 1001:
                String msgData = bundle.getString("msg_data");
                onReceiveMessageData(this, msgData);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            processOnHandleIntent(intent);
        }
    }
}
