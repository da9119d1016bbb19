/*
 * Loads one banner ad for a zone as soon as the object is built, hands the banner view to the
 * caller before loading, and turns SDK callbacks into calls on two listeners. BannerAdListener
 * gets ready, show, click and failure events for the caller. AdStateListener gets show, click and
 * error reports tagged "tx" and "banner".
 */
package com.bravonor.game.adsdk.TXAd;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.BannerAdListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class TxBannerAd {
    private UnifiedBannerView txBanner;
    private Activity mActivity;
    private String txAppId;
    private String adZoneId;
    private String spareType;
    private BannerAdListener bannerAdListener;
    private AdStateListener bannerListener;

    /**
     * Passed unchanged as the last argument of the error report.
     */
    private int errorTime;

    public TxBannerAd(Activity mActivity, String txAppId, String adZoneId, String spareType, BannerAdListener bannerAdListener, AdStateListener bannerListener, int errorTime) {
        this.mActivity = mActivity;
        this.txAppId = txAppId;
        this.adZoneId = adZoneId;
        this.spareType = spareType;
        this.bannerAdListener = bannerAdListener;
        this.bannerListener = bannerListener;
        this.errorTime = errorTime;
        // Loading starts inside the constructor, so every field that loadAd reads must be assigned
        // above this call.
        loadAd();
    }

    private void loadAd() {
        txBanner = new UnifiedBannerView(mActivity, adZoneId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // Receiving an ad fires both ready and show on the caller's listener. The state
                // listener's show report waits for onADExposure.
                bannerAdListener.onAdReady();
                bannerAdListener.onAdShow();
            }

            @Override
            public void onADExposure() {
                bannerListener.show("tx", adZoneId, "banner");
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
                bannerAdListener.onAdClick();
                bannerListener.click("tx", adZoneId, "banner");
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

            @Override
            public void onNoAD(AdError adError) {
                // The caller hears of the failure only when spareType is empty. The state listener
                // gets the error every time, with the spare type, the zone id, the code as text
                // and errorTime.
                if ("".equals(spareType)) {
                    bannerAdListener.onFailed(adError.getErrorMsg());
                }
                bannerListener.error("tx", adError.getErrorMsg(), spareType, adZoneId, adError.getErrorCode() + "", errorTime);
            }
        });
        //设置自动刷新间隔
        txBanner.setRefresh(0);
        // The caller receives the view before loadAD is called, so it holds the view before any
        // callback above can fire.
        bannerAdListener.AdView(txBanner);
        txBanner.loadAD();

    }
}
