package com.bravonor.game.adsdk.Interface;

/**
 * Internal report of a GDT self-rendered ad's click, show or error.
 */
public interface NativeUnifiedListener {
    void click(String source, String codeZoneId, String adType, String nativeUuid);

    void show(String source, String codeZoneId, String adType, String nativeUuid);

    /**
     * Same fields as RewardStateListener.error, reported for a self-rendered ad.
     */
    void error(String source, String msg, String spareType, String codeZoneId, String errorCode, int retryIndex);
}
