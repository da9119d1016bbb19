/*
 * Runs a single splash countdown. The skip view shows the seconds left and counts down each
 * second. When the time runs out, or the user taps the skip view, listener.onAdDismiss() is called
 * once.
 */
package com.bravonor.game.adsdk.Utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;

import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.view.roundView;

/**
 * The splash countdown: the skip view shows the seconds left; the end, or a tap on the skip view, dismisses the
 * splash.
 */
public class SplashCountDown {
    /**
     * There is one static timer, so only one countdown runs at a time. startCountDown() and
     * cancelTimer() both act on this timer.
     */
    private static CountDownTimer timer;

    public static void startCountDown(int seconds, final KjSplashAdListener listener, Activity activity, final roundView skipView) {
        // A countdown that is still running is stopped before the new one starts, so it cannot
        // dismiss the new splash.
        cancelTimer();
        skipView.setText("跳过 " + seconds);
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is rounded up to whole seconds. For example 2999 ms shows 3,
                // and 2000 ms shows 2.
                skipView.setText("跳过 " + (millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                // Clearing the timer makes a tap after the end do nothing.
                timer = null;
                listener.onAdDismiss();
            }
        }.start();
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the timer has been cleared, by the end or by an earlier tap, further taps
                // do not dismiss the splash a second time.
                if (timer != null) {
                    cancelTimer();
                    listener.onAdDismiss();
                }
            }
        });
    }

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
