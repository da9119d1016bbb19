package alvirex.android.code;

import android.app.Activity;

/**
 * Third remote switch request, sent with the message of the first one's otherResponse answer.
 */
public class KaiGuanTask2 extends KaiGuanTask1 {
    public KaiGuanTask2(Activity activity, String message, CheckCallback callback) {
        // Step 3 tells the server which request of the chain this is.
        super(activity, 3, message, callback);
    }
}
