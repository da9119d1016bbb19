/*
 * Requests a batch of TT draw express ads as soon as it is constructed, using the ad count and
 * view size from the DrawSlot. Each returned ad is wrapped in a DrawModelAdData that carries the
 * code id, the shared native listener and a fresh id. The whole list goes to the draw listener at
 * once, and load errors go to both listeners.
 */
package com.bravonor.game.adsdk.TTAd;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.game.adsdk.Interface.DrawModelAd;
import com.bravonor.game.adsdk.Interface.DrawModelListener;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.game.adsdk.bean.DrawSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TtDrawModelAd {
  private String codeId;
  private TTAdNative adNative;
  private AdSlot adSlot;

  private Activity activity;
  private DrawModelListener drawListener;
  private NativeListener nativeListener;
  private DrawSlot drawSlot;


  public TtDrawModelAd(Activity activity, String codeId, DrawSlot drawSlot,
      DrawModelListener drawListener, NativeListener nativeListener) {
    this.activity = activity;
    this.codeId = codeId;
    this.drawSlot = drawSlot;
    this.drawListener = drawListener;
    this.nativeListener = nativeListener;
    loadTTDrawModelAd();
  }


  public  void loadTTDrawModelAd() {
      adNative = TTAdSdk.getAdManager().createAdNative(activity);
      adSlot = new AdSlot.Builder()
          .setCodeId(codeId) //广告位id
          .setSupportDeepLink(true)
          .setAdCount(drawSlot.getAdNum()) //请求广告数量
          .setExpressViewAcceptedSize(drawSlot.getExpressViewWidth(),drawSlot.getExpressViewHeight()) //期望模板广告view的size
          .setImageAcceptedSize(640, 320 )
          .build();
    adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int errorCode,String message) {
        // The draw listener hears the error before nativeListener reports it.
        drawListener.onError(message);
        nativeListener.error("tt",message,codeId,errorCode+"");
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
      // A null or empty result returns without calling either listener.
      if (list == null || list.isEmpty()) return;

      List<DrawModelAd> ad = new ArrayList<>();

      for (int i = 0; i <list.size(); i++) {
        DrawModelAdData adData = new DrawModelAdData(list.get(i),codeId);
        // A random UUID with its hyphens removed gives a 32-character hex id per ad, which tells
        // each ad's click and show reports apart.
        adData.setNativeUuid(UUID.randomUUID().toString().replaceAll("-",""));
        adData.setNativeListener(nativeListener);
        ad.add(adData);
      }
      drawListener.onNativeDrawAdLoad(ad);

      }
    });
  }



}
