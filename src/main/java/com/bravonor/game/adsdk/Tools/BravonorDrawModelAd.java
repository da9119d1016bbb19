/*
 * Loads a draw-style ad for one slot in two steps. loadDrawModelAd posts an encrypted type 1
 * switch request. On a "200" reply, onReqSuccess passes the source, app ID and code zone to
 * chooseAD. Only the "tt" source is acted on: its IDs are saved in ConfigPrefs, TTAdSdk is
 * initialised, and a TtDrawModelAd is built with the caller's listener and this class's
 * nativeListener. If the switch request fails, the saved "tt" IDs are reused so an ad can still
 * load. Show, click and error callbacks come back through nativeListener and are posted as type 4
 * or type 6 requests carrying the shared uuid.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.DrawModelListener;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.game.adsdk.TTAd.TtDrawModelAd;
import com.bravonor.game.adsdk.Utils.AesUtil;
import com.bravonor.game.adsdk.Utils.DeviceInfo;
import com.bravonor.game.adsdk.Utils.ConfigPrefs;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.network.ApiRequests;
import com.bravonor.game.adsdk.bean.DrawSlot;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;

import java.util.UUID;

public class BravonorDrawModelAd implements ReqCallBack {
    private Activity activity;
    private DrawSlot slot;
    private DrawModelListener listener;
    /**
     * Session id sent with every event and exception post. It comes from the switch reply, or is a
     * fresh 32-hex-character string (a random UUID with its dashes removed) when the reply's uuid
     * is empty or the request fails. It stays null until one of those happens.
     */
    private String uuid;

    public BravonorDrawModelAd(Activity activity, DrawSlot slot, DrawModelListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
    }

    /**
     * Handed to TtDrawModelAd to turn its callbacks into report posts. Click and show always
     * report the slot's own zone id, not the provider zone.
     */
    private NativeListener nativeListener = new NativeListener() {
        @Override
        public void click(String adChannel, int adCode, String nativeUuid, String switchAd, String kjSwitchId, String providerId, String providerSwitchId) {
            reportEvent("click", adChannel, slot.getAdZoneId(), adCode, nativeUuid, switchAd, kjSwitchId, providerId, providerSwitchId);
        }

        @Override
        public void show(String adChannel, int adCode, String nativeUuid, String switchAd, String kjSwitchId, String providerId, String providerSwitchId) {
            reportEvent("show", adChannel, slot.getAdZoneId(), adCode, nativeUuid, switchAd, kjSwitchId, providerId, providerSwitchId);
        }

        @Override
        public void error(String adSource, String msg, String nativeUuid, String adCode) {
            String AppHead = DeviceInfo.buildExceptionParams(activity, "exception", slot.getAdZoneId(), adSource, msg, nativeUuid, adCode, uuid, 0);
            // The result of this post returns to this object as type 6, which onReqSuccess and
            // onReqFailed both ignore.
            ApiRequests.postType6(AesUtil.encryptRequest(AppHead), BravonorDrawModelAd.this);
        }
    };

    /**
     * Any source other than "tt" does nothing, so neither listener hears about it.
     */
    public void chooseAD(String adChannel, String TTAppID, String TTAdZoneID) {
        if ("tt".equals(adChannel)) {
            // Saving the IDs first lets onReqFailed rebuild the same ad later without a switch
            // reply.
            ConfigPrefs.saveString(activity, "bravonor_tt_appID", TTAppID);
            ConfigPrefs.saveString(activity, "bravonor_tt_adZoneId_draw", TTAdZoneID);
            TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity,TTAppID));
            new TtDrawModelAd(activity,TTAdZoneID,slot,listener,nativeListener);
        }
    }

    public void loadDrawModelAd(){
        String switchHead = DeviceInfo.buildAdTypeParams(activity, "switch", slot.getAdZoneId(), "NativeDraw", "NativeDraw");
        // The reply arrives in onReqSuccess or onReqFailed with reqType 1.
        ApiRequests.postType1(AesUtil.encryptRequest(switchHead), this);
    }

    @Override
    public void onReqFailed(int reqType, String msg) {
        // Only switch failures are handled; failed type 4 and type 6 posts are dropped.
        if (reqType==1){
            Log.i("return","switch_f:"+msg);
            // The uuid is generated before the error post so that post carries a session id.
            uuid = UUID.randomUUID().toString().replaceAll("-","");
            nativeListener.error("switch",msg,"","");
            String TTAppID = ConfigPrefs.getString(activity, "bravonor_tt_appID");
            // Falls back to the last saved "tt" IDs. With none saved (null or empty), the caller's
            // listener is not called at all.
            if (!"".equals(TTAppID) && TTAppID!=null){
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity,TTAppID));
                String TTAdZoneId = ConfigPrefs.getString(activity, "bravonor_tt_adZoneId_draw");
                new TtDrawModelAd(activity,TTAdZoneId,slot,listener,nativeListener);
            }
        }
    }

    @Override
    public void onReqSuccess(int reqType, Object data) {
        if (reqType == 1) {
            // The body is decrypted before parsing. A null parse result ends the call with no
            // callback.
            String dataJson = AesUtil.decryptResponse(data.toString());
            SwitchData switchData = new Gson().fromJson(dataJson, SwitchData.class);
            if (null != switchData) {
                // An empty server uuid is replaced with a generated one, while a null uuid is
                // stored as null.
                if ("".equals(switchData.getUuid())) {
                    uuid = UUID.randomUUID().toString().replaceAll("-", "");
                } else {
                    uuid = switchData.getUuid();
                }
                if ("200".equals(switchData.getCode())) {
                    chooseAD(switchData.getSource(),switchData.getAppID(),switchData.getCodeZoneId());
                } else {
                    // A missing msg or code falls back to a default message and "0", so both the
                    // listener and the exception post get values.
                    String msg = "未知错误";
                    String code = "0";
                    if (switchData.getMsg() != null) {
                        msg = switchData.getMsg();
                    }
                    if (switchData.getCode() != null) {
                        code = switchData.getCode();
                    }
                    // Unlike a failed request, a non-200 reply does not fall back to the saved
                    // "tt" IDs.
                    listener.onError(msg);
                    nativeListener.error("switch", msg, "", code);
                }
            }
        }
    }

    private void reportEvent(String event, String adChannel, String adZoneId, int adCode, String nativeUuid,
                             String switchAd, String kjSwitchId, String providerId, String providerSwitchId) {
        // Builds the event body with the shared uuid and posts it encrypted as type 4. The reply
        // comes back to onReqSuccess and onReqFailed, which ignore type 4.
        String eventHead = DeviceInfo.buildAdEventParams(activity, event, adZoneId, adCode, uuid, adChannel, switchAd, kjSwitchId, providerId, providerSwitchId);
        ApiRequests.postType4(AesUtil.encryptRequest(eventHead), BravonorDrawModelAd.this);
    }
}
