package com.bravonor.game.adsdk.Interface;

/**
 * Internal report of a video ad's show, click or error, and of the loaded network ad ready to show.
 */
public interface RewardStateListener {
    void click(String source, String codeId, String adType);

    void show(String source, String codeId, String adType);

    /**
     * A spareType of "" means no further network is tried. retryIndex counts attempts from 1.
     */
    void error(String source, String msg, String spareType, String codeZoneId, String errorCode, int retryIndex);

    /**
     * KjRewardVideoAD keeps ad only when isReady is true.
     */
    void readyShow(boolean isReady, Object ad, String source);
}
