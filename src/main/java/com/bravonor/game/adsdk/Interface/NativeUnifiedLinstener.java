package com.bravonor.game.adsdk.Interface;

import java.util.List;

/**
 * What the caller of a GDT self-rendered ad request hears.
 */
public interface NativeUnifiedLinstener {
    /**
     * Receives the ads that one request loaded.
     */
    void onADLoaded(List<NativeUnifiedAdData> ads);

    void onNoAD(int code, String msg);
}
