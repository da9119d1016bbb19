/*
 * Wraps a full-screen video ad from either "tt" or "tx". The switch reply picks the platform and
 * IDs, chooseAD initialises that platform's SDK and hands the load to FullScreenVideoAd or
 * TxFullScreenVideoAd, and those loaders report back through innerListener. A ready ad is stored
 * by readyShow until show(), while error() reports failures and moves on to the spare platform
 * using switchData. The caller's listener is passed straight through to the platform loaders.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.TTAd.FullScreenVideoAd;
import com.bravonor.game.adsdk.TXAd.TxFullScreenVideoAd;
import com.bravonor.game.adsdk.Utils.AesUtil;
import com.bravonor.game.adsdk.Utils.DeviceInfo;
import com.bravonor.game.adsdk.Utils.ConfigPrefs;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.network.ApiRequests;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

/**
 * Full-screen video ad. The switch request is sent from the constructor, so loading starts as soon
 * as the object exists. A ready "tt" or "tx" ad is kept for show().
 */
public class KjFullScreenVideoAd implements ReqCallBack {
    private Activity activity;
    private String zoneId;
    private KjFullScreenVideoAdInteractionListener listener;
    private SwitchData switchData;
    /**
     * Attempt number sent with failure reports; it starts at 1 and each error() call adds one.
     */
    private int retryCount = 1;
    private String spareSource;
    private String requestUuid;
    private TTFullScreenVideoAd ttFullAd;
    private UnifiedInterstitialAD txFullAd;

    /**
     * Taken just after the switch request is posted; onReqSuccess logs the elapsed milliseconds.
     */
    private long switchStartTime;

    private RewardStateListener innerListener = new RewardStateListener() {
        @Override
        public void click(String zoneId, String appTypePlatform, String type) {
            reportEvent("click", zoneId, KjFullScreenVideoAd.this.zoneId, 0, "0", appTypePlatform, type);
        }

        @Override
        public void show(String zoneId, String appTypePlatform, String type) {
            reportEvent("show", zoneId, KjFullScreenVideoAd.this.zoneId, 0, "0", appTypePlatform, type);
        }

        @Override
        public void error(String code, String msg, String spareType, String spareTypeZoneId, String spareTypeCode, int retry) {
            // report the failure, then retry with the spare source
            String params = AesUtil.encryptRequest(DeviceInfo.buildExceptionParams(activity, "exception", zoneId, code, msg, spareTypeZoneId, spareTypeCode, requestUuid, retry));
            ApiRequests.postType6(params, KjFullScreenVideoAd.this);
            if (switchData != null) {
                KjFullScreenVideoAd.this.retryCount = KjFullScreenVideoAd.this.retryCount + 1;
                // Example: a switch reply with a non-"200" code and spare "tx" leads to
                // error("switch", ...), so retryCount goes from 1 to 2 and chooseAD("tx",
                // "switch", "", spare IDs, 2) runs. Since "switch" is not "tx", the GDT SDK is
                // initialised before the spare load, and that load gets an empty spare type.
                chooseAD(spareType, code, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), retry + 1);
            }
            KjFullScreenVideoAd.this.spareSource = "";
        }

        @Override
        public void readyShow(boolean isReady, Object accept, String source) {
            // Not-ready reports and unknown sources are ignored; a later ready ad replaces the
            // stored one of the same platform.
            if (isReady) {
                if ("tt".equals(source)) {
                    ttFullAd = (TTFullScreenVideoAd) accept;
                } else if ("tx".equals(source)) {
                    txFullAd = (UnifiedInterstitialAD) accept;
                }
            }
        }
    };

    public KjFullScreenVideoAd(Activity act, String id, KjFullScreenVideoAdInteractionListener listener) {
        super();
        activity = act;
        zoneId = id;
        this.listener = listener;
        String encryptParams = AesUtil.encryptRequest(DeviceInfo.buildAdTypeParams(activity, "switch", zoneId, "fullscreenvideo", "fullscreenvideo"));
        ApiRequests.postType1(encryptParams, KjFullScreenVideoAd.this);
        switchStartTime = System.currentTimeMillis();
    }

    /**
     * "tt" and "tx" are handled. The "tt" IDs are saved for onReqFailed.
     */
    public void chooseAD(String platform, String newPlatform, String spareType, String appID, String adZoneID, int retryCount) {
        if ("tt".equals(platform)) {
            ConfigPrefs.saveString(activity, "bravonor_tt_appID", appID);
            ConfigPrefs.saveString(activity, "bravonor_tt_adZoneId_full_video", adZoneID);
            // newPlatform is "" after a switch reply, so the SDK is initialised then. On the error
            // path it holds error()'s first argument, and initialisation is skipped only when that
            // equals the platform about to load.
            if (!newPlatform.equals("tt")) {
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appID));
            }
            // The loader object is not kept; its result arrives through innerListener.readyShow
            // and the caller's listener.
            new FullScreenVideoAd(activity, adZoneID, spareType, listener, innerListener, retryCount);
        } else if ("tx".equals(platform)) {
            // The tx IDs are not saved, so onReqFailed has only a tt fallback.
            if (!newPlatform.equals("tx")) {
                GDTADManager.getInstance().initWith(activity, appID);
            }
            new TxFullScreenVideoAd(activity, appID, adZoneID, listener, innerListener, spareType, retryCount);
        }
    }

    @Override
    public void onReqSuccess(int requestCode, Object data) {
        switch (requestCode) {
            case 1:
                // Request code 1 is the switch reply; other request codes are ignored.
                long now = System.currentTimeMillis();
                Log.i("interface_time", "FullVideo_switch：" + (now - switchStartTime));
                String response = data.toString();
                String decrypted = AesUtil.decryptResponse(response);

                Gson gs = new Gson();
                switchData = gs.fromJson(decrypted, SwitchData.class);

                if (switchData != null) {
                    // Only an empty uuid gets a fresh 32-character one; any other value is used as
                    // sent.
                    if ("".equals(switchData.getUuid())) {
                        requestUuid = UUID.randomUUID().toString().replaceAll("-", "");
                    } else {
                        requestUuid = switchData.getUuid();
                    }
                    if ("200".equals(switchData.getCode())) {
                        chooseAD(switchData.getSource(), "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), retryCount);
                    } else {
                        String msg = switchData.getMsg() != null ? switchData.getMsg() : "未知错误";
                        String code = switchData.getCode() != null ? switchData.getCode() : "0";
                        String spare = switchData.getSpareType() != null ? switchData.getSpareType() : "";
                        // The caller is told of the failure before error() may start a spare load,
                        // so onFailed can still be followed by a ready ad.
                        listener.onFailed(msg);
                        innerListener.error("switch", msg, spare, "", code, retryCount);
                    }
                }
                break;
        }
    }

    @Override
    public void onReqFailed(int errorCode, String msg) {
        switch (errorCode) {
            case 1:
                requestUuid = UUID.randomUUID().toString().replaceAll("-", "");
                // The constructor posts the only switch request, so no reply has set switchData
                // here and error() only reports the failure.
                innerListener.error("switch", msg, "", "", "", retryCount);
                String tt_appID = ConfigPrefs.getString(activity, "bravonor_tt_appID");
                // Falls back to tt IDs saved by an earlier "tt" chooseAD; when none are saved, no
                // load starts and the caller hears nothing more.
                if (!("").equals(tt_appID) && tt_appID != null) {
                    TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, tt_appID));
                    new FullScreenVideoAd(activity, ConfigPrefs.getString(activity, "bravonor_tt_adZoneId_full_video"), "", listener, innerListener, retryCount);
                }
                break;
        }
    }

    /**
     * Does nothing until a "tt" or "tx" ad has been reported ready.
     */
    public void show() {
        // tt takes priority when both platforms have stored an ad.
        if (ttFullAd != null) {
            ttFullAd.showFullScreenVideoAd(activity);
        } else if (txFullAd != null) {
            txFullAd.showFullScreenAD(activity);
        }
    }

    /**
     * Posts a click or show event under the shared requestUuid; the last slot is empty for this ad
     * type.
     */
    private void reportEvent(String evenType, String platFormCode, String adZoneId, int advType, String advId, String msg, String adId) {
        String param = AesUtil.encryptRequest(DeviceInfo.buildAdEventParams(activity, evenType, adZoneId, advType, requestUuid, platFormCode, "", msg, adId, ""));
        ApiRequests.postType4(param, KjFullScreenVideoAd.this);
    }
}
