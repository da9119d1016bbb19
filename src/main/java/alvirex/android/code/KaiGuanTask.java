package alvirex.android.code;

import android.app.Activity;

/**
 * Second remote switch request, sent with the message of the first one's downLoad answer.
 */
public class KaiGuanTask extends KaiGuanTask1 {
    public KaiGuanTask(Activity activity, String message, CheckCallback callback) {
        // Step 2 tells the server which request of the chain this is.
        super(activity, 2, message, callback);
    }
}
