/*
 * Loads native template ads sized for one slot and returns them to a NativeModelListener.
 * requestAd posts an encrypted type 1 switch request. On a "200" reply, chooseAD stores the ad
 * count and picks a source. "kj" fetches an own-server list (type 0) and wraps each item in a
 * BravonorNativeModelView inside a NativeModelData. "tx" saves its IDs, initialises GDTADManager
 * and builds a TxNativeModelAd. "tt" initialises TTAdSdk and builds a TtNativeModelAd. adWidth and
 * adHeight start from the slot's KJADSize, can be replaced by setAdSize, and have their automatic
 * values resolved before loading. Errors go to reqError and are posted as type 6 exceptions, while
 * show and click callbacks become type 4 event posts carrying the shared uuid.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.game.adsdk.Interface.NativeModelListener;
import com.bravonor.game.adsdk.TTAd.TtNativeModelAd;
import com.bravonor.game.adsdk.TXAd.TxNativeModelAd;
import com.bravonor.game.adsdk.Utils.AesUtil;
import com.bravonor.game.adsdk.Utils.DeviceInfo;
import com.bravonor.game.adsdk.Utils.ConfigPrefs;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.network.ApiRequests;
import com.bravonor.game.adsdk.bean.DrawSlot;
import com.bravonor.game.adsdk.bean.NativeData;
import com.bravonor.game.adsdk.bean.NativeElementData;
import com.bravonor.game.adsdk.bean.NativeModelData;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;
import com.bravonor.game.adsdk.global.GlobalConstants;
import com.bravonor.game.adsdk.global.KJADSize;
import com.bravonor.game.adsdk.view.BravonorNativeModelView;
import com.qq.e.comm.managers.GDTADManager;

import java.util.ArrayList;
import java.util.UUID;

public class BravonorNativeModelAd implements ReqCallBack {
    private Activity activity;
    private SwitchData switchData;
    /**
     * Session id for every report. It is set from the switch reply, or generated when that reply's
     * uuid is empty or the switch request fails.
     */
    private String uuid;
    private String adZoneId;
    private NativeModelListener listener;
    /**
     * Replaced by requestAdList on each list request, so the listener gets only that request's
     * ads.
     */
    private ArrayList adList = new ArrayList();
    /**
     * Number of ads from the switch reply, stored by chooseAD and passed only to TxNativeModelAd.
     */
    private Integer adNum = 0;
    private long startTime;
    /**
     * Requested ad size. A width of -1 and a height of -2 count as automatic and are resolved by
     * adjustSize or by the "tt" branch of chooseAD.
     */
    int adWidth = 0;
    int adHeight = 0;


    public BravonorNativeModelAd(Activity activity, DrawSlot slot, NativeModelListener listener) {
        this.activity = activity;
        this.adZoneId = slot.getAdZoneId();
        this.listener = listener;
        // Both dimensions come from the slot's KJADSize, so the slot must carry one.
        adWidth = slot.getKjadSize().getWidth();
        adHeight = slot.getKjadSize().getHeight();
    }

    /**
     * Shared by every view and SDK ad. Reports use this slot's zone id and whatever uuid is set
     * when the callback fires.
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
        public void error(String adChannel, String msg, String nativeUuid, String adCode) {
            String AppHead = DeviceInfo.buildExceptionParams(activity, "exception", adZoneId, adChannel, msg, nativeUuid, adCode, uuid, 0);
            // The result of this post returns as type 6, which both reply handlers ignore.
            ApiRequests.postType6(AesUtil.encryptRequest(AppHead), BravonorNativeModelAd.this);
        }
    };



    public void requestAd() {
        startTime = System.currentTimeMillis();
        String switchHead = DeviceInfo.buildAdTypeParams(activity, "switch", adZoneId, "xxl", "xxl");
        // The reply arrives in onReqSuccess or onReqFailed with reqType 1.
        ApiRequests.postType1(AesUtil.encryptRequest(switchHead), this);
    }

    /**
     * Takes effect only for a load chosen after this call, because chooseAD and the views read the
     * fields when they run.
     */
    public void setAdSize(KJADSize adSize){
        adWidth = adSize.getWidth();
        adHeight = adSize.getHeight();
    }


    private void requestAdList() {
        // A new list per request, so ads from earlier requests are not resent.
        adList = new ArrayList();
        startTime = System.currentTimeMillis();
        String kjHead = DeviceInfo.buildAdZoneParams(activity, "xxl", adZoneId);
        ApiRequests.postType0(AesUtil.encryptRequest(kjHead), this);
    }


    /**
     * TXAppId and TXAdZoneId carry the app and zone IDs for whichever source is chosen, including
     * "tt". "bd" and unknown sources do nothing.
     */
    public void chooseAD(String adChannel, String preChannel, String spareType, String TXAppId, String TXAdZoneId, int adNum, String codeScale) {
        this.adNum = adNum;
        if ("kj".equals(adChannel)) {
            // Size is resolved before the list request, so each view is later built with the final
            // size.
            adjustSize(codeScale,adChannel);
            requestAdList();
        } else if ("bd".equals(adChannel)) {


        } else if ("tx".equals(adChannel)) {

            // For "tx", adjustSize keeps an automatic height at -2 and only fills in the width.
            adjustSize(codeScale,adChannel);
            ConfigPrefs.saveString(activity, "bravonor_tx_appID", TXAppId);
            ConfigPrefs.saveString(activity, "bravonor_tx_adZoneId_xxl", TXAdZoneId);
            // preChannel must not be null, since equals is called on it. onReqSuccess passes "",
            // so on that path GDTADManager is always initialised.
            if (!preChannel.equals("tx")){
                GDTADManager.getInstance().initWith(activity, TXAppId);
            }

            new TxNativeModelAd(activity, listener, nativeListener, TXAppId, TXAdZoneId, adWidth, adHeight, this.adNum);
        } else if ("tt".equals(adChannel)) {
            // The "tt" branch skips adjustSize: an automatic height becomes 0 and an automatic
            // width 360. For example, a -1 x -2 slot is requested as 360 x 0.
            if(adHeight==-2){
                adHeight=0;
            }
            if (adWidth==-1){
                adWidth=360;
            }
            TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity,TXAppId));
            new TtNativeModelAd(activity, TXAdZoneId, listener, nativeListener, adWidth, adHeight);
        }
    }


    @Override
    public void onReqFailed(int reqType, String msg) {

        // Type 0 is the list request and type 1 the switch request. Failures of type 4 and type 6
        // posts are dropped.
        if (reqType == 0) {
            Log.i("return", "get_f:" + msg);
            nativeListener.error("getAD", msg, "", "");
            listener.reqError(msg);
        } else if (reqType == 1) {
            Log.i("return", "switch_f:" + msg);
            // Generating a uuid here gives the exception post a session id even without a switch
            // reply.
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
                    // An empty list is reported as an error only.
                    if (nativeData.getBeanList().isEmpty()) {
                        listener.reqError("ad is null");
                        nativeListener.error("getAD", "ad is null", adZoneId, "");
                        return;
                    }
                    for (NativeElementData jnl : nativeData.getBeanList()) {
                        // Each item becomes a view set up with its own id, the resolved size and
                        // nativeListener. The same id goes on the NativeModelData so the bean and
                        // its view match.
                        BravonorNativeModelView view = new BravonorNativeModelView(activity, jnl);
                        UUID uuids = UUID.randomUUID();
                        String nativeUuid = uuids.toString().replaceAll("-", "");
                        view.setNativeUuid(nativeUuid);
                        view.setAdSize(adWidth, adHeight);
                        view.setListener(nativeListener);
                        NativeModelData bean = new NativeModelData(view);
                        bean.setNativeUuid(nativeUuid);
                        bean.setSwitchAd("kj");
                        bean.setNativeResponse(jnl);
                        bean.setNativeListener(nativeListener);
                        adList.add(bean);
                    }

                    Log.i("interface_time", "Native_Model_AD_KJ_get：" + (System.currentTimeMillis() - startTime));
                    // Called once with the whole batch after every item has been wrapped.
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
            // Logged before decrypting, so the time covers the round trip since requestAd.
            Log.i("interface_time", "Native_Model_AD_switch：" + (System.currentTimeMillis() - startTime));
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
                    // Beyond the source and IDs, the switch reply supplies the ad count and the
                    // code scale that adjustSize uses.
                    chooseAD(switchData.getSource(), "", switchData.getSpareType(), switchData.getAppID(),
                            switchData.getCodeZoneId(), Integer.valueOf(switchData.getAdNum()), switchData.getCodeScale());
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
        ApiRequests.postType4(AesUtil.encryptRequest(eventHead), BravonorNativeModelAd.this);
    }

    // A width of -1 or height of -2 means automatic size; the height is derived from the code scale "w:h".
    private void adjustSize(String codeScale, String adChannel){
        if (adWidth==-1){
            // An automatic width becomes the full GlobalConstants.Width.
            adWidth = GlobalConstants.Width;
        }
        if (adHeight==-2){
            // codeScale must not be null here, and any part that is not a number makes
            // Float.valueOf throw.
            String[] arr = codeScale.split(":");

            if ("tx".equals(adChannel)){
                // For "tx" the height stays -2, so it is passed on as automatic to
                // TxNativeModelAd.
                adHeight = -2;
            }else if (arr.length==2){
                // The height uses GlobalConstants.Width, not adWidth. For example, with a width of
                // 720 and a scale of "16:9": 16/9 ≈ 1.778, and 720/1.778 gives 405. A "16:0" scale
                // divides by Infinity and gives 0. A scale without exactly one colon leaves the
                // height at -2.
                adHeight = (int) (GlobalConstants.Width/(Float.valueOf(arr[0])/Float.valueOf(arr[1])));
            }
        }
    }
}
