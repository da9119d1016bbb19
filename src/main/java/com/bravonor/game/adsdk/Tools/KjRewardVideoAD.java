/*
 * Loads and plays one reward video for one ad zone. load() asks the ad server's switch (request
 * type 1) which network serves the zone; onReqSuccess() then sets that network's SDK up with the
 * app id it was given and creates the matching ad object, with innerListener as its internal
 * listener. innerListener sends show and click reports, sends error reports and may start a single
 * load from the spare network, and keeps the ad once it is ready to play. show() plays that kept
 * ad. Every report carries requestUuid, which ties it to the load it belongs to.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.bravonor.game.adsdk.TTAd.RewardVideoAd2;
import com.bravonor.game.adsdk.TXAd.TxRewardVideoAD;
import com.bravonor.game.adsdk.Utils.AesUtil;
import com.bravonor.game.adsdk.Utils.DeviceInfo;
import com.bravonor.game.adsdk.Utils.SharedValues;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;
import com.bravonor.game.adsdk.network.ApiRequests;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

/**
 * Reward video. load() asks the switch which network ("tt" or "tx") serves the zone and loads from it, trying
 * the spare network once after a failure; show() plays the ad that is ready.
 */
public class KjRewardVideoAD implements ReqCallBack {
    /**
     * Every SDK call and every report uses this activity.
     */
    private Activity activity;
    private String zoneId;
    private String videoType;
    private RewardVideoADListener listener;
    private SwitchData switchData;
    private String requestUuid;
    /**
     * Starts at 1 for each load. error() raises it when it begins the spare attempt.
     */
    private int retryCount = 1;
    /**
     * Holds the network's own ad object, a TTRewardVideoAd or a RewardVideoAD. show() checks which
     * type it is.
     */
    private Object readyAd;

    private RewardStateListener innerListener = new RewardStateListener() {
        @Override
        public void click(String source, String codeId, String adType) {
            reportEvent("click", source, codeId, adType);
        }

        @Override
        public void show(String source, String codeId, String adType) {
            reportEvent("show", source, codeId, adType);
        }

        @Override
        public void error(String source, String msg, String spareType, String codeZoneId, String errorCode, int retry) {
            // The report goes out with this object as its callback. onReqSuccess and onReqFailed
            // act only on request code 1, so the answer to the report is ignored.
            ApiRequests.postType6(AesUtil.encryptRequest(DeviceInfo.buildExceptionParams(activity, "exception", zoneId, source, msg, codeZoneId, errorCode, requestUuid, retry)), KjRewardVideoAD.this);
            // "" as the spare type makes the spare attempt the last one.
            if (switchData != null && !"".equals(spareType)) {
                retryCount = retryCount + 1;
                // Example: the switch names "tt" with spare "tx", and TT fails. This call is
                // chooseAD("tx", "tt", "", spare app id, spare zone, 2), which sets GDT up and
                // loads from it. If the spare is the same network that failed, that SDK is not set
                // up a second time.
                chooseAD(spareType, source, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), retry + 1);
            }
        }

        @Override
        public void readyShow(boolean isReady, Object ad, String source) {
            if (isReady) {
                readyAd = ad;
            }
        }
    };

    /**
     * The game id is kept in the static SharedValues.gameId, and DeviceInfo adds it to every
     * request payload. So the last instance created decides the id for all of them.
     */
    public KjRewardVideoAD(Activity activity, String codeZoneId, String videoType, int gameId, RewardVideoADListener listener) {
        this.activity = activity;
        this.zoneId = codeZoneId;
        this.videoType = videoType;
        this.listener = listener;
        SharedValues.gameId = gameId;
    }

    /**
     * Clears what the previous load left, so an old ready ad or retry count does not carry over
     * into this one.
     */
    public void load() {
        readyAd = null;
        switchData = null;
        retryCount = 1;
        ApiRequests.postType1(AesUtil.encryptRequest(DeviceInfo.buildAdTypeParams(activity, "gameSwitch", zoneId, videoType, videoType)), this);
    }

    /**
     * failedSource is "" on the first attempt. On the spare attempt it is the network that failed,
     * so that SDK is not initialised again. If source is neither "tt" nor "tx", nothing is loaded
     * and no callback follows.
     */
    public void chooseAD(String source, String failedSource, String spareType, String appID, String codeZoneId, int retry) {
        if ("tt".equals(source)) {
            if (!"tt".equals(failedSource)) {
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appID));
            }
            new RewardVideoAd2(activity, listener, codeZoneId, spareType, innerListener, retry);
        } else if ("tx".equals(source)) {
            if (!"tx".equals(failedSource)) {
                GDTADManager.getInstance().initWith(activity, appID);
            }
            new TxRewardVideoAD(activity, listener, appID, codeZoneId, spareType, innerListener, retry);
        }
    }

    /** Plays the loaded ad, once; does nothing before one is ready. */
    public void show() {
        if (readyAd instanceof TTRewardVideoAd) {
            ((TTRewardVideoAd) readyAd).showRewardVideoAd(activity);
        } else if (readyAd instanceof RewardVideoAD) {
            ((RewardVideoAD) readyAd).showAD();
        }
        // Clearing the ad means a second show() does nothing until another ad is reported ready.
        readyAd = null;
    }

    @Override
    public void onReqSuccess(int requestCode, Object data) {
        if (requestCode != 1) {
            return;
        }
        // The answer is decrypted first, then parsed as JSON into SwitchData. If the result is
        // null, nothing else happens: no load starts and the caller hears nothing.
        switchData = new Gson().fromJson(AesUtil.decryptResponse(data.toString()), SwitchData.class);
        if (switchData == null) {
            return;
        }
        // When the server sends an empty uuid, a random one is used instead: a UUID with its
        // dashes removed, which is 32 hex digits.
        requestUuid = "".equals(switchData.getUuid()) ? UUID.randomUUID().toString().replaceAll("-", "") : switchData.getUuid();
        if ("200".equals(switchData.getCode())) {
            // Only the code "200" starts a load, on the primary network, with retry number 1.
            chooseAD(switchData.getSource(), "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), retryCount);
        } else {
            String msg = switchData.getMsg() != null ? switchData.getMsg() : "未知错误";
            String spare = switchData.getSpareType() != null ? switchData.getSpareType() : "";
            listener.videoAdFailed(msg);
            // The caller has already been told the load failed. If the switch still named a spare
            // type, error() goes on to load from the spare network.
            innerListener.error("switch", msg, spare, "", switchData.getCode() != null ? switchData.getCode() : "0", retryCount);
        }
    }

    @Override
    public void onReqFailed(int requestCode, String msg) {
        if (requestCode == 1) {
            // There is no switch data here, so the spare type is "" and switchData is null.
            // error() therefore only reports and never retries.
            requestUuid = UUID.randomUUID().toString().replaceAll("-", "");
            listener.videoAdFailed(msg);
            innerListener.error("switch", msg, "", "", "", retryCount);
        }
    }

    private void reportEvent(String event, String source, String codeId, String adType) {
        // Event reports leave adId as 0 and attrs and nativeUuid as "", because a reward video has
        // no own-ad id and no self-rendered uuid.
        ApiRequests.postType4(AesUtil.encryptRequest(DeviceInfo.buildAdEventParams(activity, event, zoneId, 0, requestUuid, source, "", codeId, adType, "")), this);
    }
}
