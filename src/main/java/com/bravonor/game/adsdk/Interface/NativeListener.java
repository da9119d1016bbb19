package com.bravonor.game.adsdk.Interface;

/**
 * Internal report of a feed ad's click, show or error; the orchestrator reports it to the ad server.
 */
public interface NativeListener {
    void click(String channel, int adId, String adUuid, String attrs, String codeZoneId, String adType, String nativeUuid);

    void show(String channel, int adId, String adUuid, String attrs, String codeZoneId, String adType, String nativeUuid);

    /**
     * Unlike the reward error, this carries no spare source or retry index.
     */
    void error(String source, String msg, String codeZoneId, String errorCode);
}
