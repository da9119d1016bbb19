package com.bravonor.adsdk.TTAd;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.bravonor.game.adsdk.TTAd.RewardVideoAd2;

/**
 * The TT reward video loader (the game tree's RewardVideoAd2) under the name KjVideoAD uses.
 */
public class TTRewardLoader extends RewardVideoAd2 {
    public TTRewardLoader(Activity activity, RewardVideoADListener listener, String codeId, String spareType,
                          RewardStateListener stateListener, int adIndex) {
        // All arguments pass through in the same order.
        super(activity, listener, codeId, spareType, stateListener, adIndex);
    }
}
