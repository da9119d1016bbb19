/*
 * Wraps one loaded TTNativeExpressAd behind the DrawModelAd interface. Plain calls such as render
 * and destroy go straight to the wrapped ad. Each listener setter installs an adapter that first
 * reports selected events to nativeListener, tagged with "tt" and codeId, and for clicks and shows
 * also "NativeDraw" and nativeUuid. The adapter then forwards the event to the caller's listener.
 * setNativeListener must be called before the ad fires a reported event, or the adapter throws
 * NullPointerException.
 */
package com.bravonor.game.adsdk.TTAd;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.game.adsdk.Interface.DrawModelAd;
import com.bravonor.game.adsdk.Interface.NativeListener;

public class DrawModelAdData implements DrawModelAd {
  private TTNativeExpressAd ttNativeExpressAd;

  /**
   * Setting the listener after the adapters are installed still works, because they read this
   * field when an event arrives rather than capturing it.
   */
  public void setNativeListener(NativeListener nativeListener) {
    this.nativeListener = nativeListener;
  }

  private NativeListener nativeListener;

  public void setNativeUuid(String nativeUuid) {
    this.nativeUuid = nativeUuid;
  }

  /**
   * Identifies this ad in click and show reports; it stays null until setNativeUuid is called.
   */
  private String nativeUuid;
  private String codeId;


  public DrawModelAdData(TTNativeExpressAd ttNativeExpressAd,String codeId) {
    this.ttNativeExpressAd = ttNativeExpressAd;
    this.codeId = codeId;
  }

  public TTNativeExpressAd getTtNativeExpressAd() {
    return ttNativeExpressAd;
  }

  public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
    this.ttNativeExpressAd = ttNativeExpressAd;
  }

  @Override
  public void destroy() {
    ttNativeExpressAd.destroy();

  }

  @Override
  public View getExpressAdView() {
    return ttNativeExpressAd.getExpressAdView();
  }



  @Override
  public void render() {
    ttNativeExpressAd.render();


  }

  @Override
  public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
    ttNativeExpressAd.setCanInterruptVideoPlay(canInterruptVideoPlay);
  }



  @Override
  public void setExpressInteractionListener(final ExpressAdInteractionListener listener) {

    ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
      @Override
      public void onAdClicked(View view, int type) {
        // Reporting happens before forwarding, so the report is made even if the caller's listener
        // throws.
        nativeListener.click("tt",0,"","",codeId,"NativeDraw",nativeUuid);
        listener.onAdClicked(view,type);

      }

      @Override
      public void onAdShow(View view, int type) {
        nativeListener.show("tt",0,"","",codeId,"NativeDraw",nativeUuid);
        listener.onAdShow(view,type);

      }

      // Render results are only forwarded; this adapter reports clicks and shows, not render
      // failures.
      @Override
      public void onRenderFail(View view, String message, int code) {
        listener.onRenderFail(view,message,code);

      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        listener.onRenderSuccess(view,width,height);

      }
    });
  }

  @Override
  public void setSlideIntervalTime(int ms) {
    ttNativeExpressAd.setSlideIntervalTime(ms);

  }
  @Override
  public void setVideoAdListener(final ExpressVideoAdListener listener) {
    ttNativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {


      @Override
      public void onClickRetry() {
        listener.onClickRetry();
      }

      @Override
      public void onProgressUpdate(long current, long duration) {
        listener.onProgressUpdate(current,duration);
      }

      @Override
      public void onVideoAdComplete() {
        listener.onVideoAdComplete();

      }

      @Override
      public void onVideoAdContinuePlay() {
        listener.onVideoAdContinuePlay();

      }

      @Override
      public void onVideoAdPaused() {
        listener.onVideoAdPaused();

      }

      @Override
      public void onVideoAdStartPlay() {
        listener.onVideoAdStartPlay();

      }

      @Override
      public void onVideoError(int errorCode, int extraCode) {
        // Video errors are reported with the label VideoError and the error code as text;
        // extraCode is only forwarded.
        nativeListener.error("tt","VideoError",codeId,errorCode+"");
        listener.onVideoError(errorCode,extraCode);

      }

      @Override
      public void onVideoLoad() {
        listener.onVideoLoad();

      }
    });


  }

  @Override
  public void setExpressInteractionListener(final AdInteractionListener listener) {
    // This overload reports only render failures, using the SDK message as the label; clicks,
    // shows and dismissals are forwarded without being reported.
    ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
      @Override
      public void onAdClicked(View view, int type) {
        listener.onAdClicked(view,type);
      }

      @Override
      public void onAdDismiss() {
        listener.onAdDismiss();
      }

      @Override
      public void onAdShow(View view, int type) {
        listener.onAdShow(view,type);

      }

      @Override
      public void onRenderFail(View view, String message, int code) {

        nativeListener.error( "tt",message,codeId,code+"");
        listener.onRenderFail(view,message,code);
      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        listener.onRenderSuccess(view,width,height);
      }
    });
  }
}
