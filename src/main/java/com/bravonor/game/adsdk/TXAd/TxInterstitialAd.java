/*
 * Loads one interstitial ad for a zone as soon as the object is constructed and routes the SDK
 * callbacks to three listeners. InterstitialListener receives the loaded ad through readyShow.
 * KjInterstitialADListener gets show, click, dismiss and failure events. AdStateListener gets
 * show, click and error reports tagged "tx" and "inScreen". The time from load start to exposure
 * is logged in milliseconds.
 */
package com.bravonor.game.adsdk.TXAd;

import android.app.Activity;
import android.util.Log;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.InterstitialListener;
import com.bravonor.game.adsdk.Interface.KjInterstitialADListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class TxInterstitialAd {
    private UnifiedInterstitialAD iad;
    private Activity mActivity;
    private String txAppId;
    private String adZoneId;
    private String spareType;
    private KjInterstitialADListener listener;
    private InterstitialListener interstitialListener;
    private AdStateListener adStateListener;

    private int errorTime;
    /**
     * Set when loadAd begins; onADExposure subtracts it to log how long the ad took to appear.
     */
    private long startTime;

    public TxInterstitialAd(Activity mActivity, String txAppId, String adZoneId, String spareType, KjInterstitialADListener listener, InterstitialListener interstitialListener, AdStateListener adStateListener, int errorTime) {
        this.mActivity = mActivity;
        this.txAppId = txAppId;
        this.adZoneId = adZoneId;
        this.spareType = spareType;
        this.listener = listener;
        this.interstitialListener = interstitialListener;
        this.adStateListener = adStateListener;
        this.errorTime = errorTime;
        // Loading starts inside the constructor, so every field that loadAd reads must be assigned
        // above this call.
        loadAd();
    }

    private void loadAd() {
        startTime=System.currentTimeMillis();
        iad = new UnifiedInterstitialAD(mActivity, adZoneId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Only the loaded ad is passed on here; showing it is left to the receiver of
                // readyShow. iad is assigned before loadAD runs, so it is set when this fires.
                interstitialListener.readyShow(true, iad, "tx");
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // The caller's onFailed runs only when spareType is empty. adStateListener.error
                // always runs, with the code as text and errorTime passed through.
                if ("".equals(spareType)) {
                    listener.onFailed(adError.getErrorMsg());
                }
                adStateListener.error("tx", adError.getErrorMsg(), spareType, adZoneId, adError.getErrorCode() + "", errorTime);
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                // For example, a load started at 10000 ms and an exposure at 12500 ms logs 2500.
                Log.i("interface_time","interstitial_getAD_TX："+(System.currentTimeMillis()-startTime));
                listener.onAdShow();
                adStateListener.show("tx", adZoneId, "inScreen");
            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
                adStateListener.click("tx", adZoneId, "inScreen");
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // Closing only notifies the caller; nothing is reported to adStateListener and the
                // ad object is not destroyed here.
                listener.onAdDismiss();
            }
        });
        // The video options and play policy are set before loadAD starts the request.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .build();
        iad.setVideoOption(videoOption);
        iad.setVideoPlayPolicy(1);
        iad.loadAD();
    }
}
