/*
 * Requests one TT banner express ad as soon as it is constructed, renders the first ad returned
 * and passes its view to the banner listener once rendering succeeds. Interaction and dislike
 * callbacks are bound before render is called. Clicks, shows and errors are also reported to the
 * state listener, and a dislike choice closes and destroys the ad held in expressAd.
 */
package com.bravonor.game.adsdk.TTAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.BannerAdListener;

import java.util.List;

public class TtBannerAd {
  private String placement;
  private String codeId;
  private BannerAdListener bannerListener;
  private AdStateListener stateListener;
  private TTAdNative adNative;
  private TTNativeExpressAd expressAd;
  private Activity activity;
  private int adIndex;


  public TtBannerAd(Activity activity, String codeId,String placement, BannerAdListener bannerListener,
                    AdStateListener stateListener, int adIndex) {
    this.activity = activity;
    this.codeId = codeId;
    this.placement = placement;
    this.bannerListener = bannerListener;
    this.stateListener = stateListener;
    this.adIndex = adIndex;
    // Loading starts inside the constructor, so every field must be assigned before this call.
    loadAd();
  }

  private void loadAd() {
    adNative = TTAdSdk.getAdManager().createAdNative(activity);
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(codeId) //广告位id
        .setSupportDeepLink(true)
        .setExpressViewAcceptedSize(600, 50)  //期望个性化模板广告view的size
        .setImageAcceptedSize(600, 300 )
        .build();

    adNative.loadBannerExpressAd(adSlot, new  TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int code, String message) {
        // The banner listener hears about a failure only when placement is the empty string; the
        // state listener is told in every case, with the placement and ad index.
        if("".equals(placement)) {
          bannerListener.onFailed(message);
        }
        stateListener.error("tt",message,placement,codeId,code+"",adIndex);

      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        //这里的场景只适用于广告一次加载一个的情况
        if (list == null || list.size() == 0) {
          // A null or empty result ends here without calling either listener.
          return;
        }
        // Only the first ad is used, even if the SDK returns several.
        expressAd = list.get(0);
        if (expressAd != null) {
          bindAdListener(expressAd);
          bindDislike(expressAd);
          expressAd.render();  //调用render开始渲染广告
        }

      }
    });
  }

  public void bindAdListener(TTNativeExpressAd ad) {
    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
      @Override
      public void onAdClicked(View view, int type) {
        bannerListener.onAdClick();

        stateListener.click("tt",codeId,"banner");
      }

      @Override
      public void onAdShow(View view, int type) {
        stateListener.show("tt",codeId,"banner");

      }

      @Override
      public void onRenderFail(View view, String msg, int code) {
        if("".equals(placement)) {
          bannerListener.onFailed(msg);
        }
        stateListener.error("tt",msg,placement,codeId,code+"",adIndex);

      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        // On success the listener gets the view first, then ready, then shown, in that order.
        bannerListener.AdView(view);
        bannerListener.onAdReady();
        bannerListener.onAdShow();

      }
    });
  }
  private void bindDislike(TTNativeExpressAd ad) {
    ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
      @Override
      public void onSelected(int position, String value){
        bannerListener.onAdClose();
        // destroy acts on the field, which holds the ad from the latest load.
        expressAd.destroy();

      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onRefuse() {

      }
    });
  }
}
