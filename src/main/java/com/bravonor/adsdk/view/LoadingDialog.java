/*
 * An AlertDialog, titled and worded in Chinese, asking whether to watch a video for ad-free time.
 * The positive button reports true to the listener and the negative button reports false. Since
 * the dialog cannot be cancelled, back or an outside touch will not dismiss it without an answer.
 */
package com.bravonor.adsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bravonor.adsdk.Interface.SplashVideoListener;

/**
 * Asks the user whether to watch a reward video for the ad-free time; the answer goes to the listener.
 */
public class LoadingDialog extends AlertDialog {
    /**
     * listener must not be null; both buttons call it without a check.
     */
    public LoadingDialog(Activity activity, final SplashVideoListener listener) {
        super(activity);
        setTitle("免广告");
        setMessage("观看一段视频广告，即可获得一段免广告时间。是否观看？");
        setCancelable(false);
        // As with AlertDialog buttons in general, the dialog dismisses itself after this runs.
        setButton(BUTTON_POSITIVE, "观看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.splashVideo(true);
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.splashVideo(false);
            }
        });
    }
}
