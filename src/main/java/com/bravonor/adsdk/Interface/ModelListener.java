package com.bravonor.adsdk.Interface;

/**
 * Internal report of a template ad's click, show or error; the loader's owner reports it to the ad server.
 */
public interface ModelListener {
    void click(String channel, int adId, String adUuid, String attrs, String codeZoneId, String adType, String nativeUuid);

    void show(String channel, int adId, String adUuid, String attrs, String codeZoneId, String adType, String nativeUuid);

    /**
     * errorCode is the network's code as text, and it is empty when the network gives none.
     */
    void error(String source, String msg, String spareType, String codeZoneId, String errorCode, int retryIndex);
}
