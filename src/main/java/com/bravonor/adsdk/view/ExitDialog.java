package com.bravonor.adsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shown when a rewarded video closes: the ad-free time is granted; onConfirm (may be null) hears the OK.
 */
public class ExitDialog extends AlertDialog {
    public ExitDialog(Activity activity, DialogInterface.OnClickListener onConfirm) {
        super(activity);
        setMessage("恭喜，您已获得免广告权益！");
        // A null onConfirm still closes the dialog on OK.
        setButton(BUTTON_POSITIVE, "好的", onConfirm);
    }
}
