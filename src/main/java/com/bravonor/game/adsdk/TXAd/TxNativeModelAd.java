/*
 * Loads a batch of template-rendered native ads through the ad SDK's NativeExpressAD as soon as
 * the object is built, wraps each returned view in a NativeModelData and hands the list to the
 * NativeModelListener. Load failures, empty results and render failures are each reported twice:
 * to the NativeModelListener as reqError, and to the NativeListener as an error tagged "tx" with
 * the zone id. Exposure and click callbacks go only to the NativeListener, with an id derived from
 * the view's toString(). startTime, set when a load starts, is the base for both the load time and
 * the show time logged under "interface_time".
 */
package com.bravonor.game.adsdk.TXAd;

import android.app.Activity;
import android.util.Log;

import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.game.adsdk.Interface.NativeModelListener;
import com.bravonor.game.adsdk.bean.NativeModelData;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TxNativeModelAd {

    /**
     * Holds the NativeModelData built by the latest load; it is cleared at the start of each load,
     * and this same list object (not a copy) is passed to reqSuccess.
     */
    private ArrayList beans =new ArrayList();
    private NativeExpressAD nativeExpressAD;
    private NativeModelListener listener;
    private NativeListener nativeListener;
    private String adZoneId;
    private String txAppId;
    private int Width;
    private int Height;
    private Activity mActivity;
    /**
     * Number of ads asked for in one request; passed straight to loadAD.
     */
    private Integer adNum = 0;
    private long startTime;

    /**
     * Stores the settings and starts a load right away, so both listeners must be ready before the
     * constructor is called.
     */
    public TxNativeModelAd(Activity mActivity, NativeModelListener listener, NativeListener nativeListener , String txAppId , String adZoneId , int Width , int Height , Integer adNum) {
        this.mActivity = mActivity;
        this.listener = listener;
        this.nativeListener = nativeListener;
        this.txAppId = txAppId;
        this.adZoneId = adZoneId;
        this.Width = Width;
        this.Height = Height;
        this.adNum = adNum;

        loadAd();
    }

    private void loadAd() {
        // Taken before the request, so both logged timings measure from the start of this load.
        startTime = System.currentTimeMillis();
        beans.clear();
        ADSize adSize = new ADSize(Width, Height);
        nativeExpressAD = new NativeExpressAD(mActivity, adSize,adZoneId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                listener.reqError(adError.getErrorMsg());
                nativeListener.error("tx" , adError.getErrorMsg() ,adZoneId ,adError.getErrorCode()+"");
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty list counts as a failure with a fixed message and an empty error
                // code, so reqSuccess is never called with an empty list.
                if (list == null || list.isEmpty()) {
                    listener.reqError("ad is null!");
                    nativeListener.error("tx" , "ad is null!" ,adZoneId ,"");
                } else {

                    for (int i=0;i<list.size();i++){
                        NativeModelData nativeModelData = new NativeModelData(list.get(i));
                        beans.add(nativeModelData);
                        // Each view is rendered right after it is wrapped; a failed render is
                        // reported later through onRenderFail.
                        list.get(i).render();
                    }

                    Log.i("interface_time","Native_Model_AD_TX_get："+(System.currentTimeMillis() - startTime));

                    listener.reqSuccess(beans);


                }

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // This callback brings no AdError, so the view's toString() is sent as the message
                // and the error code is left empty.
                listener.reqError(nativeExpressADView.toString());
                nativeListener.error("tx" , nativeExpressADView.toString() ,adZoneId ,"");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

                // Measured from the load start, so this time covers the load, the render and the
                // wait until the ad is exposed.
                Log.i("interface_time","Native_Model_AD_TX_show："+(System.currentTimeMillis() - startTime));

                // The id is the view's toString() with the SDK class name removed and every
                // character of the listed punctuation class deleted; onADClicked derives it the
                // same way, so a show and a click on one view report the same id.
                String ad_id = nativeExpressADView.toString().replace("com.qq.e.ads.nativ.NativeExpressADView", "").replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]","");
                // ad_id is passed in two argument positions; the 0 and the empty string fill slots
                // this source has no value for.
                nativeListener.show("tx" , 0 ,ad_id ,"" ,adZoneId ,"xxl",ad_id);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                String ad_id = nativeExpressADView.toString().replace("com.qq.e.ads.nativ.NativeExpressADView", "").replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]","");
                nativeListener.click("tx" , 0 ,ad_id ,"" ,adZoneId ,"xxl",ad_id);
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }
        });


        // Video ads use autoplay policy 1 and start muted, and landing pages open in the SDK's
        // in-app browser; both options are set before loadAD so they apply to this request.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true).build());
        nativeExpressAD.setBrowserType(BrowserType.Inner);
        nativeExpressAD.loadAD(adNum);

    }


}
