/*
 * Loads and shows an interstitial ad from one of three paths chosen by a "gameSwitch" reply. "kj"
 * fetches an ad description from the server and builds an interstitial view, while "tt" and "tx"
 * hand the load to TtInterstitialAd or TxInterstitialAd. Ready ads come back through readyListener
 * or adState and are kept until showAd, which picks the branch from currentSource. Failures go to
 * adStateListener.error, which reports them and retries on the spare platform from switchData, so
 * a spare retry happens only after loadAd has received a switch reply.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.AdState;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.InterstitialListener;
import com.bravonor.game.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.game.adsdk.TTAd.TtInterstitialAd;
import com.bravonor.game.adsdk.TXAd.TxInterstitialAd;
import com.bravonor.game.adsdk.Utils.SharedValues;
import com.bravonor.game.adsdk.Utils.AesUtil;
import com.bravonor.game.adsdk.Utils.DeviceInfo;
import com.bravonor.game.adsdk.Utils.ConfigPrefs;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.network.ApiRequests;
import com.bravonor.game.adsdk.bean.AdData;
import com.bravonor.game.adsdk.bean.AdResponse;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;
import com.bravonor.game.adsdk.view.interstitial;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

public class KjInterstitialAd implements ReqCallBack {
    private Activity activity;
    private String zoneId;
    private AdResponse adResponse;
    private interstitial interstitialView;
    private boolean ready;
    private KjInterstitialADListener adListener;
    private String spareType;
    private SwitchData switchData;
    private UnifiedInterstitialAD gdtInterstitialAd;
    private TTNativeExpressAd ttExpressAd;
    private String adUuid;
    private int retryCount = 1;
    private String requestUuid;
    /**
     * Express size passed only to TtInterstitialAd.
     */
    private int expressWidth;
    private int expressHeight;
    /**
     * Platform of the latest chooseAD call, read by showAd; it starts empty, so showAd does
     * nothing before a load.
     */
    private String currentSource = "";
    private long switchStartTime;

    /**
     * Stores gameId in the static SharedValues.gameId, so the last constructed instance sets it
     * for all. No request is sent until loadAd.
     */
    public KjInterstitialAd(Activity act, String id, int width, int height, int gameId, KjInterstitialADListener listener) {
        super();
        activity = act;
        zoneId = id;
        expressWidth = width;
        expressHeight = height;
        adListener = listener;

        SharedValues.gameId = gameId;
    }

    public void chooseAD(String platform, String newPlatform, String spareType, String appID, String adZoneID, int retryCount) {
        // Set before any branch, so even a platform that loads nothing, such as "bd" or the empty
        // spare after a failed spare, changes what showAd picks.
        currentSource = platform;
        if ("kj".equals(platform)) {
            // The kj ad reply is handled under request code 0 in onReqSuccess and onReqFailed.
            ApiRequests.postType0(AesUtil.encryptRequest(DeviceInfo.buildAdZoneParams(activity, "inScreen", zoneId)), KjInterstitialAd.this);
        } else if (!"bd".equals(platform)) {
            if ("tx".equals(platform)) {
                ConfigPrefs.saveString(activity, "bravonor_tx_appID", appID);
                ConfigPrefs.saveString(activity, "bravonor_tx_adZoneId_inScreen", adZoneID);
                // newPlatform holds error()'s first argument on retries and "" after a switch
                // reply; the SDK is initialised unless it equals the platform.
                if (!newPlatform.equals("tx")) {
                    GDTADManager.getInstance().initWith(activity, appID);
                }
                new TxInterstitialAd(activity, appID, adZoneID, spareType, adListener, readyListener, adStateListener, retryCount);
            } else if ("tt".equals(platform)) {
                if (!newPlatform.equals("tt")) {
                    TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appID));
                }
                new TtInterstitialAd(activity, adListener, adZoneID, spareType, readyListener, adStateListener, retryCount, expressWidth, expressHeight);
            }
        }
    }

    private AdStateListener adStateListener = new AdStateListener() {

        @Override
        public void click(String zoneId, String appTypePlatform, String type) {
            reportEvent("click", zoneId, KjInterstitialAd.this.zoneId, 0, "0", appTypePlatform, type);
        }

        @Override
        public void show(String zoneId, String appTypePlatform, String type) {
            reportEvent("show", zoneId, KjInterstitialAd.this.zoneId, 0, "0", appTypePlatform, type);
        }

        @Override
        public void error(String code, String msg, String spareType, String spareTypeZoneId, String spareTypeCode, int retry) {
            // report the failure, then retry with the spare source
            String params = AesUtil.encryptRequest(DeviceInfo.buildExceptionParams(activity, "exception", zoneId, code, msg, spareTypeZoneId, spareTypeCode, requestUuid, retry));
            ApiRequests.postType6(params, KjInterstitialAd.this);
            if (switchData != null) {
                KjInterstitialAd.this.retryCount = KjInterstitialAd.this.retryCount + 1;
                // Example: the kj fetch returns a non-"200" code with spare "tt", so
                // error("getAD", msg, "tt", "", code, 1) raises retryCount to 2 and calls
                // chooseAD("tt", "getAD", "", spare IDs, 2). Since "getAD" is not "tt", TTAdSdk is
                // initialised before the spare load.
                chooseAD(spareType, code, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), retry + 1);
            }
            // The kj failure paths read this field to decide whether the caller is told; once
            // cleared, the next failure reaches the caller.
            KjInterstitialAd.this.spareType = "";
        }

    };
    private InterstitialListener readyListener = new InterstitialListener() {
        @Override
        public void readyShow(boolean isReady, Object accept, String source) {
            if (isReady) {
                if ("tt".equals(source)) {
                    ttExpressAd = (TTNativeExpressAd) accept;
                } else if ("tx".equals(source)) {
                    gdtInterstitialAd = (UnifiedInterstitialAD) accept;
                } else if ("gg".equals(source)) {

                }
                // onReady fires for every ready report, whatever the source.
                adListener.onReady();
            }
        }
    };

    public void loadAd() {
        // Resets the attempt counter; switchStartTime is taken after the post, so the logged time
        // starts there.
        retryCount = 1;

        String encryptParams = AesUtil.encryptRequest(DeviceInfo.buildAdTypeParams(activity, "gameSwitch", zoneId, "inScreen", "inScreen"));
        ApiRequests.postType1(encryptParams, KjInterstitialAd.this);
        switchStartTime = System.currentTimeMillis();
    }

    @Override
    public void onReqSuccess(int requestCode, Object data) {
        switch (requestCode) {
            // Code 0 follows chooseAD("kj"), which this class reaches only after a switch reply
            // has set switchData, so switchData.getSpareType() can be read.
            case 0:
                String response = data.toString();
                String decrypted = AesUtil.decryptResponse(response);

                Gson gs = new Gson();
                AdData aData = gs.fromJson(decrypted, AdData.class);

                if (aData != null) {
                    if ("200".equals(aData.getCode())) {
                        // Only the first entry of the bean list is used; the list must hold at
                        // least one.
                        adResponse = aData.getBeanList().get(0);
                        interstitialView = new interstitial(activity, adListener, adState, adStateListener, switchData.getSpareType(), zoneId, requestUuid, adResponse, retryCount);
                    } else {
                        String msg = aData.getMsg() != null ? aData.getMsg() : "未知错误";
                        String code = aData.getCode() != null ? aData.getCode() : "0";
                        // The caller is told only when no spare platform is left; otherwise
                        // error() moves on to the spare.
                        if ("".equals(spareType)) {
                            adListener.onFailed(msg);
                        }
                        adStateListener.error("getAD", msg, spareType, "", code, retryCount);
                    }
                }
                break;
            case 1:
                long now = System.currentTimeMillis();
                Log.i("interface_time", "interstitial_switch：" + (now - switchStartTime));
                String switchResponse = data.toString();
                String switchDecrypted = AesUtil.decryptResponse(switchResponse);

                Gson gs1 = new Gson();
                switchData = gs1.fromJson(switchDecrypted, SwitchData.class);

                if (switchData != null) {
                    if ("".equals(switchData.getUuid())) {
                        requestUuid = UUID.randomUUID().toString().replaceAll("-", "");
                    } else {
                        requestUuid = switchData.getUuid();
                    }
                    // Kept so the kj failure paths can tell whether a spare remains.
                    spareType = switchData.getSpareType();
                    if ("200".equals(switchData.getCode())) {
                        chooseAD(switchData.getSource(), "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), retryCount);
                    } else {
                        String msg = switchData.getMsg() != null ? switchData.getMsg() : "未知错误";
                        String code = switchData.getCode() != null ? switchData.getCode() : "0";
                        String spare = switchData.getSpareType() != null ? switchData.getSpareType() : "";
                        // The caller hears onFailed before any spare load starts, so a ready ad
                        // may still follow.
                        adListener.onFailed(msg);
                        adStateListener.error("switch", msg, spare, "", code, retryCount);
                    }
                }
                break;
        }
    }

    @Override
    public void onReqFailed(int errorCode, String msg) {
        switch (errorCode) {
            case 0:
                Log.i("return", "get_f:" + msg);
                // As in onReqSuccess, the spare left is the field that error() clears.
                if ("".equals(spareType)) {
                    adListener.onFailed(msg);
                }
                // The kj fetch got no reply, so the switch reply's code goes in the spare-code
                // slot.
                adStateListener.error("getAD", msg, spareType, "", switchData.getCode(), retryCount);
                break;
            case 1:
                Log.i("return", "switch_f:" + msg);
                // No fallback load happens here, as error() gets no spare type, so the caller
                // is told.
                requestUuid = UUID.randomUUID().toString().replaceAll("-", "");
                Log.i("ADstate", "make_uuid2：" + requestUuid);
                adListener.onFailed(msg);
                // If an earlier loadAd left switchData set, error() calls chooseAD with an empty
                // platform, which loads nothing but resets currentSource, so showAd then shows
                // nothing.
                adStateListener.error("switch", msg, "", "", "", retryCount);
                break;
        }
    }

    /**
     * Set by the "kj" view when its image is ready; the caller is told, as for tt and tx.
     */
    private AdState adState = new AdState() {

        @Override
        public void isReady() {
            ready = true;
            adListener.onReady();
        }

    };

    public void showAd() {
        // Each branch shows only what that platform stored; "bd", "" and any other value do
        // nothing.
        switch (currentSource) {
            case "kj":
                if (interstitialView != null) {
                    interstitialView.show();
                    // On the kj path this class itself tells the caller and reports the show, with
                    // the ad id in the advType slot and the response's uuid in the advId slot.
                    adListener.onAdShow();
                    reportEvent("show", "kj", zoneId, adResponse.getAdId(), adResponse.getUuid(), adUuid, "inScreen");
                }
                break;
            case "tx":
                if (gdtInterstitialAd != null) {
                    gdtInterstitialAd.show();
                }
                break;
            case "tt":
                if (ttExpressAd != null) {
                    ttExpressAd.showInteractionExpressAd(activity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a click or show event under the shared requestUuid; the last slot is empty for this ad
     * type.
     */
    private void reportEvent(String evenType, String platFormCode, String adZoneId, int advType, String advId, String msg, String adId) {
        String param = AesUtil.encryptRequest(DeviceInfo.buildAdEventParams(activity, evenType, adZoneId, advType, requestUuid, platFormCode, "", msg, adId, ""));
        ApiRequests.postType4(param, KjInterstitialAd.this);
    }

}
