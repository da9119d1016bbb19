/*
 * Fetches native feed ads for one zone and hands them to a NativeAdListener. requestAd posts an
 * encrypted type 1 switch request. On a "200" reply, chooseAD either asks the own server for an ad
 * list (type 0, source "kj") or initialises TTAdSdk and builds a TtNativeAd (source "tt"). Each
 * item in a list reply gets this class's nativeListener, a fresh id and the "kj" tag, and the list
 * then goes to reqSuccess. Failures and non-200 replies go to reqError and are also posted as type
 * 6 exceptions. Show and click callbacks are posted as type 4 events, and all posts share the uuid
 * set from the switch reply.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.NativeAdListener;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.game.adsdk.TTAd.TtNativeAd;
import com.bravonor.game.adsdk.Utils.AesUtil;
import com.bravonor.game.adsdk.Utils.DeviceInfo;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.network.ApiRequests;
import com.bravonor.game.adsdk.bean.NativeData;
import com.bravonor.game.adsdk.bean.NativeElementData;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;

import java.util.ArrayList;
import java.util.UUID;

public class BravonorNativeAd implements ReqCallBack {
    private Activity activity;
    private SwitchData switchData;
    /**
     * Session id for every report. It is set from the switch reply, or generated when that reply's
     * uuid is empty or the switch request fails.
     */
    private String uuid;
    private String adZoneId;
    private NativeAdListener listener;
    /**
     * Holds the NativeElementData passed to reqSuccess. Each kj list request starts a new list, so
     * the listener gets only the latest batch and keeps the ones it holds.
     */
    private ArrayList adList = new ArrayList();
    /**
     * Start of the current request, read only to log how long the switch and list requests take.
     */
    private long startTime;


    public BravonorNativeAd(Activity activity, String adZoneId, NativeAdListener listener) {
        this.activity = activity;
        this.adZoneId = adZoneId;
        this.listener = listener;

    }

    /**
     * Given to each ad to turn its callbacks into report posts tagged with this zone and the
     * shared uuid.
     */
    private NativeListener nativeListener = new NativeListener() {
        @Override
        public void click(String adChannel, int adCode, String nativeUuid, String switchAd, String kjSwitchId, String providerId, String providerSwitchId) {
            reportEvent("click", adChannel, adZoneId, adCode, nativeUuid, switchAd, kjSwitchId, providerId, providerSwitchId);
        }

        @Override
        public void show(String adChannel, int adCode, String nativeUuid, String switchAd, String kjSwitchId, String providerId, String providerSwitchId) {
            reportEvent("show", adChannel, adZoneId, adCode, nativeUuid, switchAd, kjSwitchId, providerId, providerSwitchId);
        }

        @Override
        public void error(String adSource, String msg, String nativeUuid, String adCode) {
            String AppHead = DeviceInfo.buildExceptionParams(activity, "exception", adZoneId, adSource, msg, nativeUuid, adCode, uuid, 0);
            // The result of this post returns here as type 6, which both reply handlers ignore.
            ApiRequests.postType6(AesUtil.encryptRequest(AppHead), BravonorNativeAd.this);
        }
    };


    public void requestAd() {
        // Resetting the timer makes the logged switch time cover just this round trip.
        startTime = System.currentTimeMillis();
        String switchHead = DeviceInfo.buildAdTypeParams(activity, "switch", adZoneId, "xxl", "");
        ApiRequests.postType1(AesUtil.encryptRequest(switchHead), this);
    }


    private void requestAdList() {
        // Restarting the timer makes the logged list time cover only the list request, not the
        // switch before it.
        startTime = System.currentTimeMillis();
        adList = new ArrayList();
        String kjHead = DeviceInfo.buildAdZoneParams(activity, "xxl", adZoneId);
        ApiRequests.postType0(AesUtil.encryptRequest(kjHead), this);
    }


    /**
     * Only "kj" and "tt" start a load. "bd" and any other source end without calling the listener.
     */
    public void chooseAD(String adChannel, String preChannel, String spareType, String appID, String codeZoneID) {
        if ("kj".equals(adChannel)) {
            requestAdList();
        } else if ("bd".equals(adChannel)) {


        } else if ("tt".equals(adChannel)) {
            // The "tt" path initialises the SDK with the app ID from the switch reply and lets
            // TtNativeAd call the caller's listener directly.
            TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity,appID));
            new TtNativeAd(activity, codeZoneID, listener, nativeListener);
        }
    }


    /**
     * Type 0 is the list request and type 1 the switch request. Failures of the type 4 event and
     * type 6 exception posts are ignored.
     */
    @Override
    public void onReqFailed(int reqType, String msg) {
        if (reqType == 0) {
            Log.i("return", "get_f:" + msg);
            nativeListener.error("getAD", msg, "", "");
            listener.reqError(msg);
        } else if (reqType == 1) {
            Log.i("return", "switch_f:" + msg);
            // Generating a uuid here gives the exception post and any later reports a session id
            // even without a switch reply.
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            nativeListener.error("switch", msg, "", "");
            listener.reqError(msg);
        }
    }


    @Override
    public void onReqSuccess(int reqType, Object data) {

        if (reqType == 0) {
            // Reply bodies are decrypted before Gson parses them. A null parse result drops the
            // reply with no callback.
            String dataJson = AesUtil.decryptResponse(data.toString());
            NativeData nativeData = new Gson().fromJson(dataJson, NativeData.class);
            if (null != nativeData) {
                if ("200".equals(nativeData.getCode())) {
                    adList.addAll(nativeData.getBeanList());
                    for (NativeElementData jnl : nativeData.getBeanList()) {
                        // Each ad gets nativeListener, so its show, click and error callbacks are
                        // reported with this zone.
                        jnl.setNativeListener(nativeListener);
                        UUID uuids = UUID.randomUUID();
                        // Each ad gets its own id: a random UUID with its dashes removed, 32 hex
                        // characters.
                        jnl.setNativeUuid(uuids.toString().replaceAll("-", ""));
                        jnl.setSwitch_xxl("kj");
                    }
                    // Logs the time since requestAdList started.
                    Log.i("interface_time", "Native_AD_KJ_get：" + (System.currentTimeMillis() - startTime));
                    listener.reqSuccess(adList);
                } else {
                    // A missing msg or code falls back to a default message and "0" before both
                    // the listener and the exception post are told.
                    String msg = "未知错误";
                    String code = "0";
                    if (nativeData.getMsg() != null) {
                        msg = nativeData.getMsg();
                    }
                    if (nativeData.getCode() != null) {
                        code = nativeData.getCode();
                    }
                    listener.reqError(msg);
                    nativeListener.error("getAD", msg, "", code);
                }
            }
        } else if (reqType == 1) {
            // Logged before decrypting, so the time covers the round trip since requestAd, not the
            // parsing.
            Log.i("interface_time", "Native_AD_switch：" + (System.currentTimeMillis() - startTime));
            String dataJson = AesUtil.decryptResponse(data.toString());
            switchData = new Gson().fromJson(dataJson, SwitchData.class);
            if (null != switchData) {
                // An empty server uuid is replaced with a generated one, while a null uuid is
                // stored as null.
                if ("".equals(switchData.getUuid())) {
                    uuid = UUID.randomUUID().toString().replaceAll("-", "");
                } else {
                    uuid = switchData.getUuid();
                }
                if ("200".equals(switchData.getCode())) {
                    // An empty previous channel is passed, and spareType goes through unchanged.
                    chooseAD(switchData.getSource(), "", switchData.getSpareType(),
                            switchData.getAppID(), switchData.getCodeZoneId());
                } else {
                    String msg = "未知错误";
                    String code = "0";
                    if (switchData.getMsg() != null) {
                        msg = switchData.getMsg();
                    }
                    if (switchData.getCode() != null) {
                        code = switchData.getCode();
                    }
                    listener.reqError(msg);
                    nativeListener.error("switch", msg, "", code);
                }
            }
        }
    }


    private void reportEvent(String event, String adChannel, String adZoneId, int adCode, String nativeUuid,
                             String switchAd, String kjSwitchId, String providerId, String providerSwitchId) {

        String eventHead = DeviceInfo.buildAdEventParams(activity, event, adZoneId, adCode, uuid, adChannel, switchAd, kjSwitchId, providerId, providerSwitchId);
        // Posts the event encrypted as type 4 with the shared uuid. Its reply comes back here and
        // is ignored.
        ApiRequests.postType4(AesUtil.encryptRequest(eventHead), BravonorNativeAd.this);
    }


}
