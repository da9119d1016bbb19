package com.bravonor.adsdk.Interface;

/**
 * What the caller of KjVideoAD hears: the reward video's events, the user's answer to watching, and the ad-free minutes granted.
 */
public interface SkipVideoADListener {
    void videoADClick();

    void videoADShow();

    /**
     * minutes is the ad-free time granted for the verified reward.
     */
    void videoRewardVerify(int minutes);

    void videoPlayComplete();

    void videoAdFailed(String msg);

    void videoCached();

    void videoLoadSuccess();

    void videoAdClose();

    /**
     * sure is the user's answer to watching.
     */
    void videoSureClick(boolean sure);
}
