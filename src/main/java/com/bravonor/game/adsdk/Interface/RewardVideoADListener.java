package com.bravonor.game.adsdk.Interface;

/**
 * What the caller of a reward video hears; videoPlayComplete is the reward.
 */
public interface RewardVideoADListener {
    void videoLoadSuccess();

    void videoCached();

    void videoADShow();

    void videoADClick();

    void videoPlayComplete();

    void videoAdClose();

    /**
     * KjRewardVideoAD calls this on a switch failure even when a spare network is tried
     * afterwards.
     */
    void videoAdFailed(String msg);

    /** The reward is earned (the video was watched to its end). */
    default void videoRewardVerify() {
    }
}
