/*
 * A non-cancelable AlertDialog with a message and no buttons, so only code can dismiss it.
 */
package com.bravonor.adsdk.view;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shown while the reward video loads.
 */
public class WaitingDialog extends AlertDialog {
    public WaitingDialog(Activity activity) {
        super(activity);
        setMessage("视频广告加载中，请稍候…");
        setCancelable(false);
    }
}
