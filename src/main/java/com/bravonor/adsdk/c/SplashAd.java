/*
 * Keeps the splash listener and state listener given to the constructor in fields, then calls
 * init; the activity, container, code id, splash name, timeout and index are not stored.
 */
package com.bravonor.adsdk.c;

import android.app.Activity;
import android.view.ViewGroup;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.KjSplashAdListener;

public class SplashAd {
  private KjSplashAdListener splashListener;
  private AdStateListener stateListener;
  public SplashAd(Activity activity, String codeId,String splashname, KjSplashAdListener splashListener, ViewGroup vp,
      AdStateListener stateListener,int outtime,int adIndex) {
    this.splashListener = splashListener;
    this.stateListener = stateListener;
    init();
  }

  private void init() {
  }
}
