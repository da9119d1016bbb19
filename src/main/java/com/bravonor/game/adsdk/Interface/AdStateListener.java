package com.bravonor.game.adsdk.Interface;

/**
 * Internal report of an ad's show, click or error (source kj/tt/tx/switch/getAD); the orchestrator reports it to the ad server and tries the spare source on an error.
 */
public interface AdStateListener {
    void click(String source, String codeId, String adType);

    void show(String source, String codeId, String adType);

    /**
     * spareType names the spare source to try, and it is empty when none is left.
     */
    void error(String source, String msg, String spareType, String codeZoneId, String errorCode, int retryIndex);
}
