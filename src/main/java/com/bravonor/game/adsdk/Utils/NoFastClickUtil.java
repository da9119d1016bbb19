/*
 * Rejects a call that comes within one second of the previous call, process-wide, to filter out
 * rapid repeat taps.
 */
package com.bravonor.game.adsdk.Utils;

// 防连击
public class NoFastClickUtil {
    private static long lastClickTime;
    private static int minClickInterval = 1000;

    public static boolean isNotFastClick()
    {
        long time = System.currentTimeMillis();
        boolean notFast = false;
        if(time-lastClickTime>minClickInterval){
            notFast = true;
        }
        // Updated even on rejected calls, so taps every 600 ms stay rejected for as long as they
        // continue.
        lastClickTime = time;
        return notFast;
    }
}
