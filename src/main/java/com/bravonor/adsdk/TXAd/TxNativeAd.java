/*
 * Requests a batch of native ads through the com.qq.e SDK and wraps each one in a
 * NativeElementData2. The constructor stores its arguments and calls loadAd, which builds a
 * NativeUnifiedAD, sets the download-confirmation and video policies, and asks for AD_COUNT ads.
 * When ads arrive, each item starts video preloading, gets a random id, and gets an event listener
 * that first reports to nativeListener and then notifies listener. The wrapped items are handed
 * over together through one reqSuccess call, in the order the SDK returned them.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;

import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TxNativeAd {
    private Activity mActivity;
    private NativeAdListener2 listener;
    private NativeUnifiedAD nativeUnifiedAD;
    private String txAppId;
    private String adZoneId;
    /**
     * Number of ads requested, taken from the constructor's adnum and passed to loadData.
     */
    private int AD_COUNT=0;
    private NativeListener nativeListener;

    /**
     * 腾讯广告
     * @param mActivity
     * @param listener
     * @param nativeListener
     * @param txAppId
     * @param adZoneId
     * @param adnum
     */
    public TxNativeAd(Activity mActivity, NativeAdListener2 listener, NativeListener nativeListener, String txAppId, String adZoneId, int adnum){
        this.mActivity = mActivity;
        this.listener = listener;
        this.nativeListener=nativeListener;
        this.txAppId=txAppId;
        this.adZoneId=adZoneId;
        this.AD_COUNT=adnum;
        // Loading starts in the constructor, so both listeners must be usable before any SDK
        // callback fires.
        loadAd();
    }

    private void loadAd() {
        nativeUnifiedAD = new NativeUnifiedAD(mActivity, adZoneId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                List<NativeAdResponse2> elementList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    final NativeUnifiedADData data = list.get(i);
                    // Video caching starts for each item. Its result is not reported and does not
                    // delay delivery.
                    data.preloadVideo(new VideoPreloadListener() {
                        @Override
                        public void onVideoCached() {
                        }

                        @Override
                        public void onVideoCacheFailed(int error_code, String msg) {
                        }
                    });
                    NativeElementData2 nativeElementData2 = new NativeElementData2(mActivity, data,"tx");
                    // A UUID with its dashes removed yields 32 hex characters. Show and click
                    // reports reuse it so they can be matched to the same ad.
                    nativeElementData2.setNative_uuid(UUID.randomUUID().toString().replaceAll("-",""));
                    data.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADClicked() {
                            // The click is reported to nativeListener before listener hears it,
                            // and the "tx" tag and zone id go with it.
                            nativeListener.click("tx",0,"","",adZoneId,"xxl",nativeElementData2.getNative_uuid());
                            listener.onADClicked();
                        }

                        @Override
                        public void onADError(AdError adError) {
                            // An error after loading goes only to nativeListener; listener is not
                            // told.
                            nativeListener.error("tx",adError.getErrorMsg(),adZoneId,adError.getErrorCode()+"");
                        }

                        @Override
                        public void onADExposed() {
                           nativeListener.show("tx",0,"","",adZoneId,"xxl",nativeElementData2.getNative_uuid());
                            listener.onADExposed();
                        }

                        @Override
                        public void onADStatusChanged() {

                        }
                    });
                    elementList.add(nativeElementData2);
                }
                // Runs once per load with every item. An empty list from the SDK produces
                // reqSuccess with an empty list, not reqError.
                listener.reqSuccess(elementList);
            }

            @Override
            public void onNoAD(AdError adError) {
                nativeListener.error("tx",adError.getErrorMsg(),adZoneId,adError.getErrorCode()+"");
                // A failed request reaches both listeners: nativeListener gets the message and
                // code, and listener gets the message only.
                listener.reqError( adError.getErrorMsg());
            }
        });

        /**
         * 有效值为：DownAPPConfirmPolicy.Default--使用 SDK 默认的安全弹窗、DownAPPConfirmPolicy.NOConfirm--不使用安全弹窗
         */
        nativeUnifiedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // 设置视频广告播放策略参数
        nativeUnifiedAD.setVideoPlayPolicy(1);
        // 设置视频广告容器渲染方式
        nativeUnifiedAD.setVideoADContainerRender(1);
        //请求广告条数
        nativeUnifiedAD.loadData(AD_COUNT);
    }
}
