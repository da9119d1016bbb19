/*
 * Loads template-rendered native ads through the com.qq.e SDK, renders each one, and delivers them
 * as a single batch of NativeModelData. loadAd records the start time, clears beans, creates a
 * NativeExpressAD2 with a load listener, sets size, video, browser and download options, and loads
 * adNum ads. onLoadSuccess stores the batch size in number and calls renderAd for each item. Each
 * successful render appends to beans and each failed one lowers number; reqSuccess fires when
 * beans.size() equals number. Click and exposure reports carry a string derived from the ad view's
 * toString.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.game.adsdk.bean.NativeModelData;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TxNativeModelAd2 {
    private Activity mActivity;
    private NativeModelListener listener;
    private NativeExpressAD2 mNativeExpressAD2;
    private String txAppId;
    private String adZoneId;
    /**
     * Passed unchanged to setAdSize before loading.
     */
    private int Width, Height;
    /**
     * number holds how many renders the batch still expects. It is set from the returned list size
     * and lowered on each render failure.
     */
    private Integer adNum = 0,number=0;
    /**
     * Shared by every render callback in a batch. The same list instance is passed to reqSuccess.
     */
    private ArrayList<NativeModelData> beans = new ArrayList<>();
    private ModelListener nativeListener;
    /**
     * As in the other loaders, an empty spareType lets load errors reach listener.reqError. The
     * error report always goes to nativeListener.
     */
    private String spareType;
    private int errorTime;

    private  long startTime;

    /**
     * 腾讯广告
     *
     * @param mActivity
     * @param listener
     * @param nativeListener
     * @param txAppId
     * @param adZoneId
     * @param width
     * @param height
     * @param adNum
     */
    public TxNativeModelAd2(Activity mActivity, NativeModelListener listener, ModelListener nativeListener, String txAppId, String adZoneId, int width, int height, Integer adNum, String spareType, int errorTime) {
        this.mActivity = mActivity;
        this.listener = listener;
        this.nativeListener = nativeListener;
        this.txAppId = txAppId;
        this.adZoneId = adZoneId;
        this.Width = width;
        this.Height = height;
        this.adNum = adNum;
        this.spareType = spareType;
        this.errorTime = errorTime;
        loadAd();
    }

    private void loadAd() {

        // startTime is the baseline for both interface_time logs, which measure load to delivery
        // and load to first exposure.
        startTime=System.currentTimeMillis();

        // Starts the batch empty, so delivery counts only renders from this load.
        beans.clear();
        mNativeExpressAD2 = new NativeExpressAD2(mActivity, adZoneId, new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> list) {
                // A null or empty result is treated as a missing ad. It reports "ad is null!" with
                // an empty error code and renders nothing.
                if (list == null || list.isEmpty()) {
                    if ("".equals(spareType)){
                        listener.reqError("ad is null!");
                    }
                    nativeListener.error("tx","ad is null!",spareType,adZoneId,"",errorTime);
                    return;
                }
                // Set before any render starts, so every render callback compares against the full
                // batch size.
                number = list.size();
                for (int i = 0; i < list.size(); i++) {
                    NativeExpressADData2 nativeExpressADData2 = list.get(i);
                    // Each item gets its own listeners before render is called. The results
                    // therefore arrive through renderAd's callbacks, not here.
                    renderAd(nativeExpressADData2);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if ("".equals(spareType)){
                    listener.reqError(adError.getErrorMsg());
                }
                nativeListener.error("tx",adError.getErrorMsg(),spareType,adZoneId,adError.getErrorCode()+"",errorTime);
            }
        });
        mNativeExpressAD2.setAdSize(Width, Height);
        mNativeExpressAD2.setVideoOption2(new VideoOption2.Builder()
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build()); // 传入 VideoOption 配置视频参数
        /**
         * 若不设置，则默认为App内置浏览器
         * 有效值为：BrowserType.Default--使用默认方式打开
         * BrowserType.Inner--使用内置浏览器
         */
        mNativeExpressAD2.setBrowserType(BrowserType.Inner);
        /**
         * 有效值为：DownAPPConfirmPolicy.Default--使用 SDK 默认的安全弹窗、DownAPPConfirmPolicy.NOConfirm--不使用安全弹窗
         */
        mNativeExpressAD2.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // adNum is unboxed here. A null value would throw before any request is made.
        mNativeExpressAD2.loadAd(adNum);
    }

    private void renderAd(NativeExpressADData2 nativeExpressADData2) {
        nativeExpressADData2.setAdEventListener(new AdEventListener() {
            @Override
            public void onClick() {
                View view = nativeExpressADData2.getAdView();
                // The identifier comes from the view's toString with the SDK package prefix and a
                // set of ASCII and full-width punctuation removed. The same view therefore gives
                // the same string for click and show.
                String  adview = view.toString().replace("com.qq.e.comm.plugin","");
                String replace = adview.replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]","");
                nativeListener.click("tx",0,"","",adZoneId,"xxl",replace);
                listener.onAdClick(view);
            }

            @Override
            public void onExposed() {

                Log.i("interface_time","Native_Model_AD_TX_show："+(System.currentTimeMillis()-startTime));
                View view = nativeExpressADData2.getAdView();
                String  adview = view.toString().replace("com.qq.e.comm.plugin","");
                String replace = adview.replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]","");
                // The report uses the same derived string as onClick, so the two can be matched
                // for one view.
                nativeListener.show("tx",0,"","",adZoneId,"xxl",replace);
                listener.onAdShow(view);
            }

            @Override
            public void onRenderFail() {

                // A failed render lowers the expected count. For example, if 3 ads are returned
                // and 1 fails, number becomes 2 and the batch is delivered after two successes,
                // here when those came first. reqError is still sent for each failure.
                number--;
                // Unlike load errors, a render failure always reaches listener, whatever spareType
                // is, and nativeListener receives an empty spareType.
                listener.reqError("广告样式渲染失败");
                nativeListener.error("tx","广告样式渲染失败","",adZoneId,"",errorTime);
                // The number > 0 guard means that if every render fails, number reaches 0 and
                // reqSuccess never fires.
                if (number > 0 && beans.size() == number) {
                    listener.reqSuccess(beans);
                }

            }

            @Override
            public void onRenderSuccess() {

                NativeModelData nativeExpressAD = new NativeModelData(nativeExpressADData2.getAdView());
                // Each delivered item is tagged "tx2", so consumers can tell which loader produced
                // it.
                nativeExpressAD.setSwitchAd("tx2");
                beans.add(nativeExpressAD);

                // Example: with 2 ads and both rendering successfully, the second success makes
                // beans.size() 2, which equals number 2, so the batch is delivered once.
                if (beans.size() == number) {
                    Log.i("interface_time","Native_Model_AD_TX_get："+(System.currentTimeMillis()-startTime));
                    listener.reqSuccess(beans);
                }

            }

            @Override
            public void onAdClosed() {

                // Forwards the closed ad's view so the receiver can remove that view.
                listener.onAdClose(nativeExpressADData2.getAdView());

            }
        });
        // The video callbacks are empty, so playback events are not forwarded.
        nativeExpressADData2.setMediaListener(new MediaEventListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onVideoCache() {

            }

            @Override
            public void onVideoResume() {

            }
        });
        // Rendering is requested only after both listeners are attached, so render and event
        // callbacks are not missed.
        nativeExpressADData2.render();
    }
}
