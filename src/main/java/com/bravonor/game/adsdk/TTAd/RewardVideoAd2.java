/*
 * Loads one reward video through TTAdSdk when constructed and forwards its lifecycle to a
 * RewardVideoADListener and a RewardStateListener. The constructor builds an AdSlot and then loads
 * it. A successful load reports readiness, passes the ad to stateListener.readyShow and attaches
 * the interaction listener, which forwards show, click, close, completion, playback errors and
 * verified rewards. Load errors and playback errors follow the same reporting rule: the caller's
 * videoAdFailed fires only when secondaryId is the empty string, and stateListener is always given
 * the details.
 */
package com.bravonor.game.adsdk.TTAd;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;

public class RewardVideoAd2 {
    private AdSlot adSlot;
    private TTAdNative adNative;
    private Activity activity;
    private RewardVideoADListener rewardListener;
    private RewardStateListener stateListener;
    /**
     * codeId is kept as a field because the callbacks report it to stateListener long after the
     * constructor returns.
     */
    private String secondaryId,codeId;
    private int adIndex;

    public RewardVideoAd2(Activity activity, RewardVideoADListener rewardListener, String codeId,String secondaryId, RewardStateListener stateListener,int adIndex) {
        this.activity = activity;
        this.rewardListener = rewardListener;
        this.codeId = codeId;
        this.secondaryId = secondaryId;
        this.stateListener = stateListener;
        this.adIndex = adIndex;
        // buildSlot also starts the load, so construction alone triggers the network request.
        buildSlot(codeId);
    }

    private void buildSlot(String codeId) {
        // The slot asks for one ad and declares a reward named "奖励" (reward) with amount 1 and an
        // empty user id.
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("奖励") // 奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("")//用户id
                .build();
        loadAd();
    }

    private void loadAd() {
        // A new TTAdNative is created on every load, bound to the construction-time activity.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A null secondaryId does not equal "", so it is handled like a non-empty id: only
                // stateListener hears the error, with the SDK code turned into a string.
                if("".equals(secondaryId)){
                    rewardListener.videoAdFailed(message);
                }
                stateListener.error("tt",message,secondaryId,codeId,code+"",adIndex);
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ttRewardVideoAd) {
                rewardListener.videoLoadSuccess();
                stateListener.readyShow(true,ttRewardVideoAd,"tt");
                // The download bar setting is applied before the interaction listener is attached.
                ttRewardVideoAd.setShowDownLoadBar(true);
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        rewardListener.videoADShow();
                        // Show and click go to both listeners with the type "rewardVideo"; close
                        // and completion reach only rewardListener.
                        stateListener.show("tt",codeId,"rewardVideo");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        rewardListener.videoADClick();
                        stateListener.click("tt",codeId,"rewardVideo");
                    }

                    @Override
                    public void onAdClose() {
                        rewardListener.videoAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        rewardListener.videoPlayComplete();
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error goes through the same reporting path as a load error,
                        // with the fixed message "videoError" and an empty code string, because
                        // the SDK supplies no code here.
                        if("".equals(secondaryId)){
                            rewardListener.videoAdFailed("videoError");
                        }
                        stateListener.error("tt","videoError",secondaryId,codeId,"",adIndex);
                    }

                    // A verified reward is forwarded as videoRewardVerify.
                    public void onRewardVerify(boolean verify, int amount, String name) {
                        if (verify) {
                            rewardListener.videoRewardVerify();
                        }
                    }

                    // A skip is not forwarded: neither listener is told.
                    @Override
                    public void onSkippedVideo() {
                    }

                });
            }

            @Override
            public void onRewardVideoCached() {

                // Only rewardListener hears of caching.
                rewardListener.videoCached();
            }
        });
    }
}
