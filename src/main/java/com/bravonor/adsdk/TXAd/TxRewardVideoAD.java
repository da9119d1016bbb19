package com.bravonor.adsdk.TXAd;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;

/**
 * The GDT reward video loader of the game tree, as KjVideoAD calls it; the sound choice is the SDK's default.
 */
public class TxRewardVideoAD extends com.bravonor.game.adsdk.TXAd.TxRewardVideoAD {
    public TxRewardVideoAD(Activity activity, RewardVideoADListener listener, String txAppId, String adZoneId, String spareType,
                           RewardStateListener rewardStateListener, int errorTime, boolean watchVideoSound) {
        // The parent takes no sound flag, so watchVideoSound stops here, and errorTime goes in as
        // the last argument.
        super(activity, listener, txAppId, adZoneId, spareType, rewardStateListener, errorTime);
    }
}
