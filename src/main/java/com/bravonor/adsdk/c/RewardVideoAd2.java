/*
 * Keeps the video listener and reward listener given to the constructor in fields, then passes the
 * code id to init; the other constructor arguments are not stored.
 */
package com.bravonor.adsdk.c;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;

public class RewardVideoAd2 {
  private RewardStateListener rewardListener;
  private RewardVideoADListener videoListener;
  public RewardVideoAd2(final Activity activity, final RewardVideoADListener listener,
                        final String codeId,final String rewardname,
                        final RewardStateListener rewardListener, final int adIndex) {
    videoListener = listener;
    this.rewardListener = rewardListener;
    init(codeId);


  }
  private void init(String codeId) {

  }
}
