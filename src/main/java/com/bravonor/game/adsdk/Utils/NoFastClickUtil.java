package com.bravonor.game.adsdk.Utils;

// 防连击
public class NoFastClickUtil {
    private static long lastClickTime;
    private static int minClickInterval = 1000;

    public static boolean isFastClick()
    {
        long time = System.currentTimeMillis();
        boolean re = false;
        if(time-lastClickTime>minClickInterval){
            re = true;
        }
        lastClickTime = time;
        return re;
    }
}
