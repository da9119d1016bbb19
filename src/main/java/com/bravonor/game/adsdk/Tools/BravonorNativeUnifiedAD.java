/*
 * Loads native unified ads for one zone in two stages: a switch request picks the ad source and
 * IDs, then chooseAD starts a "tx" load through NativeUnifiedAD with those IDs. Server replies
 * arrive in onReqSuccess or onReqFailed, and load results arrive in the anonymous
 * NativeADUnifiedListener built for each attempt. Every failure goes through innerListener.error,
 * which reports it and, once a switch reply is held, calls chooseAD with the spare IDs. Loaded ads
 * carry the same innerListener, so their clicks and shows are reported under the shared
 * requestUuid.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;

import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.NativeUnifiedAdData;
import com.bravonor.game.adsdk.Interface.NativeUnifiedLinstener;
import com.bravonor.game.adsdk.Interface.NativeUnifiedListener;
import com.bravonor.game.adsdk.TXAd.NativeUnifiedData;
import com.bravonor.game.adsdk.Utils.AesUtil;
import com.bravonor.game.adsdk.Utils.DeviceInfo;
import com.bravonor.game.adsdk.Utils.ConfigPrefs;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.network.ApiRequests;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BravonorNativeUnifiedAD implements ReqCallBack {
    private NativeUnifiedLinstener listener;
    private Activity activity;
    private String zoneId;
    /**
     * Number of ads asked for in each loadData call; set by loadAD and reused by spare and
     * fallback attempts.
     */
    private int adCount = 0;
    private NativeUnifiedAD nativeAd;
    private SwitchData switchData;
    /**
     * Attempt number sent with failure reports. loadAD resets it to 1 and each error() call adds
     * one, so after a failed primary and a failed spare it reads 3.
     */
    private int retryCount = 1;
    private String spareType;
    /**
     * Platform named by the last "200" switch reply, assigned inside the chooseAD call in
     * onReqSuccess.
     */
    private String source;
    /**
     * Id attached to every exception and event report of the current load, taken from the switch
     * reply or generated.
     */
    private String requestUuid;
    /**
     * These options stay null or 0 until a setter is called; applyAdOptions passes on only the
     * ones changed, so a zero or null leaves the NativeUnifiedAD setting untouched.
     */
    private DownAPPConfirmPolicy downAppPolicy = null;
    private int videoPlayPolicy = 0;
    private int videoContainerRender = 0;
    private int minVideoDuration = 0;
    private int maxVideoDuration = 0;

    public BravonorNativeUnifiedAD(Activity act, String id, final NativeUnifiedLinstener listener) {
        activity = act;
        zoneId = id;
        this.listener = listener;
    }

    /**
     * Starts a fresh load: resets the attempt counter and posts the "switch" request for this zone
     * with "xxl" as both type arguments. The reply is handled under request code 1 in onReqSuccess
     * and onReqFailed.
     */
    public void loadAD(int adCount) {
        this.adCount = adCount;
        System.currentTimeMillis();
        retryCount = 1;
        String encryptParams = AesUtil.encryptRequest(DeviceInfo.buildAdTypeParams(activity, "switch", zoneId, "xxl", "xxl"));
        ApiRequests.postType1(encryptParams, BravonorNativeUnifiedAD.this);
    }

    /**
     * Only "tx" starts a load. Any other value, including the empty spare passed on after a spare
     * has failed, does nothing and so ends the retry chain. The tx IDs are saved so onReqFailed
     * can reuse them when the switch request itself fails; newPlatform is not read here.
     */
    public void chooseAD(String platform, String newPlatform, String spareType, String appID, String adZoneID, int retryCount) {
        if ("tx".equals(platform)) {
            ConfigPrefs.saveString(activity, "bravonor_tx_appID", appID);
            ConfigPrefs.saveString(activity, "bravonor_tx_adZoneId_native_unified", adZoneID);
            loadNativeAd(appID, adZoneID, spareType, retryCount);
        }
    }

    /**
     * Shared by every loaded ad and by the load and switch failure paths, so all reports go out
     * with this object's requestUuid.
     */
    private NativeUnifiedListener innerListener = new NativeUnifiedListener() {
        @Override
        public void click(String zoneId, String appTypePlatform, String type, String platFormCode) {
            // The listener's first argument fills the platform-code slot and this object's zone
            // fills the ad-zone slot of the event report.
            reportEvent("click", zoneId, BravonorNativeUnifiedAD.this.zoneId, 0, "0", appTypePlatform, type, platFormCode);
        }

        @Override
        public void show(String zoneId, String appTypePlatform, String type, String platFormCode) {
            reportEvent("show", zoneId, BravonorNativeUnifiedAD.this.zoneId, 0, "0", appTypePlatform, type, platFormCode);
        }

        @Override
        public void error(String code, String msg, String spareType, String spareTypeZoneId, String spareTypeCode, int retry) {
            // report the failure, then retry with the spare source
            String params = AesUtil.encryptRequest(DeviceInfo.buildExceptionParams(activity, "exception", zoneId, code, msg, spareTypeZoneId, spareTypeCode, requestUuid, retry));
            ApiRequests.postType6(params, BravonorNativeUnifiedAD.this);
            // Without a switch reply there are no spare IDs, so the failure is only reported.
            // Example: a tx load with spare "tx" fails, so retryCount goes from 1 to 2 and
            // chooseAD("tx", "tx", "", spare IDs, 2) loads the spare with an empty spare type; a
            // failure of that spare then calls chooseAD with "" and stops.
            if (switchData != null) {
                BravonorNativeUnifiedAD.this.retryCount = BravonorNativeUnifiedAD.this.retryCount + 1;
                chooseAD(spareType, code, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), retry + 1);
            }
            BravonorNativeUnifiedAD.this.spareType = "";
        }
    };

    @Override
    public void onReqSuccess(int requestCode, Object data) {
        switch (requestCode) {
            case 1:
                // Request code 1 is the switch reply; other request codes are ignored.
                String response = data.toString();
                String decrypted = AesUtil.decryptResponse(response);

                Gson gs = new Gson();
                switchData = gs.fromJson(decrypted, SwitchData.class);

                if (switchData != null) {
                    // Only an empty uuid gets a fresh one, a random UUID with its four hyphens
                    // removed, giving 32 hex characters; any other value is used as sent.
                    if ("".equals(switchData.getUuid())) {
                        requestUuid = UUID.randomUUID().toString().replaceAll("-", "");
                    } else {
                        requestUuid = switchData.getUuid();
                    }
                    // Only the string "200" counts as success; the platform, spare type and
                    // primary IDs come straight from the reply.
                    if ("200".equals(switchData.getCode())) {
                        chooseAD(source = switchData.getSource(), "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), retryCount);
                    } else {
                        String msg = switchData.getMsg() != null ? switchData.getMsg() : "未知错误";
                        String code = switchData.getCode() != null ? switchData.getCode() : "0";
                        String spare = switchData.getSpareType() != null ? switchData.getSpareType() : "";
                        // The caller gets onNoAD(0, msg) at once unless the error path tries a tx
                        // spare, the one source chooseAD loads. Null fields are replaced by fixed
                        // fallbacks.
                        if (!"tx".equals(spare)) {
                            listener.onNoAD(0, msg);
                        }
                        // Reported as a "switch" failure with the server code in the spare-code
                        // slot; with a tx spare this call also starts the spare load.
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
                // With no reply there is no server uuid, so one is generated for the reports.
                requestUuid = UUID.randomUUID().toString().replaceAll("-", "");
                innerListener.error("switch", msg, "", "", "", retryCount);
                // Falls back to the tx IDs saved by an earlier chooseAD, with no spare type, so a
                // failure of this load reaches the caller and goes no further.
                loadNativeAd(ConfigPrefs.getString(activity, "bravonor_tx_appID"), ConfigPrefs.getString(activity, "bravonor_tx_adZoneId_native_unified"), "", retryCount);
                break;
        }
    }

    /**
     * Builds a new NativeUnifiedAD for each attempt, replacing the previous one, applies the
     * stored options and asks for adCount ads. The anonymous listener captures this attempt's
     * zone, spare type and retry number.
     */
    private void loadNativeAd(String appId, final String zoneId, final String spareType, final int retry) {
        if (nativeAd != null) {
            nativeAd = null;
        }
        nativeAd = new NativeUnifiedAD(activity, appId, zoneId, new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                List<NativeUnifiedAdData> ndata = new ArrayList<NativeUnifiedAdData>();
                for (int i = 0; i < adList.size(); i++) {
                    // Each SDK ad is wrapped with this attempt's zone and retry number, wired to
                    // innerListener and given its own 32-character id; an empty list still reaches
                    // the caller as an empty list.
                    NativeUnifiedData nda = new NativeUnifiedData(adList.get(i), zoneId, retry);
                    nda.setListener(innerListener);
                    nda.setNative_uuid(UUID.randomUUID().toString().replaceAll("-", ""));
                    ndata.add(nda);
                }
                listener.onADLoaded(ndata);
            }

            @Override
            public void onNoAD(AdError adError) {
                // Only the last attempt tells the caller. An attempt whose spare is tx, the one
                // source chooseAD loads, stays silent while the spare is tried.
                if (!"tx".equals(spareType)) {
                    listener.onNoAD(adError.getErrorCode(), adError.getErrorMsg());
                }
                // Passes this attempt's spare type on, so error() starts a further load only when
                // this attempt had a tx spare.
                innerListener.error("tx", adError.getErrorMsg(), spareType, zoneId, adError.getErrorCode() + "", retryCount);
            }
        });

        // Options must be set before a load starts; a setter called later affects only the next
        // attempt.
        applyAdOptions();
        nativeAd.loadData(adCount);
    }

    /**
     * Builds the event from the activity, the shared requestUuid and the given fields, with an
     * empty slot after the platform code, and posts it with this object as callback.
     */
    private void reportEvent(String evenType, String platFormCode, String adZoneId, int advType, String advId, String msg, String adId, String adAppId) {
        String param = AesUtil.encryptRequest(DeviceInfo.buildAdEventParams(activity, evenType, adZoneId, advType, requestUuid, platFormCode, "", msg, adId, adAppId));
        ApiRequests.postType4(param, BravonorNativeUnifiedAD.this);
    }

    private void applyAdOptions() {
        if (null != downAppPolicy) {
            nativeAd.setDownAPPConfirmPolicy(downAppPolicy);
        }
        if (0 != videoPlayPolicy) {
            nativeAd.setVideoPlayPolicy(videoPlayPolicy);
        }
        if (0 != videoContainerRender) {
            nativeAd.setVideoADContainerRender(videoContainerRender);
        }
        if (0 != minVideoDuration) {
            nativeAd.setMinVideoDuration(minVideoDuration);
        }
        if (0 != maxVideoDuration) {
            nativeAd.setMaxVideoDuration(maxVideoDuration);
        }
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy downAPPConfirmPolicy) {
        downAppPolicy = downAPPConfirmPolicy;
    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {
        this.videoPlayPolicy = videoPlayPolicy;
    }

    public void setVideoADContainerRender(int videoContainerRender) {
        this.videoContainerRender = videoContainerRender;
    }

    public void setMinVideoDuration(int minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
    }
}
