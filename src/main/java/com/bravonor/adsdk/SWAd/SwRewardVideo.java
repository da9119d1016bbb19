package com.bravonor.adsdk.SWAd;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;

/**
 * The reward video of the "sw" network. No SDK of that network is part of this build, so a load fails: the
 * owner is told (and tries its spare source), and the caller is told when no spare is left.
 */
public class SwRewardVideo {
    public SwRewardVideo(Activity activity, RewardVideoADListener listener, String posId, String spareType,
                         RewardStateListener stateListener, int retry) {
        String msg = "sw SDK not available";
        if ("".equals(spareType)) {
            listener.videoAdFailed(msg);
        }
        stateListener.error("sw", msg, spareType, posId, "", retry);
    }
}
