package com.bravonor.adsdk.Utils;

/**
 * Time rules of the ad-free window.
 */
public class TimeUtils {
    /** Whether at least minutes have passed from last to now (ms); true when nothing was stored (last 0). */
    public static boolean isIntervalPassed(long last, long now, int minutes) {
        // The multiply is done in long so that large minute counts cannot overflow int; 30 minutes
        // is 1,800,000 ms. A clock set back (now < last) gives false.
        return last == 0 || now - last >= minutes * 60000L;
    }
}
