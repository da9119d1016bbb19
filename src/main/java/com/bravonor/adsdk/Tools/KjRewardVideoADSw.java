/*
 * Loads a rewarded video whose ad source is picked by a server "switch" reply, and falls back to
 * the spare source when the first one fails. load() checks the local ad-free window, then posts an
 * encrypted switch request whose reply arrives in onReqSuccess or onReqFailed. A 200 code starts
 * loadSwitchAd. Each failure goes through the state listener's error(), which reports an exception
 * and calls loadSwitchAd again with the spare fields. The same listener is handed to the platform
 * loader, which reports show and click events through it, tagged with the uuid kept for the
 * current request.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;

import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.SWAd.SwRewardVideo;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.game.adsdk.Utils.AesUtil;
import com.bravonor.adsdk.Utils.RequestParams;
import com.bravonor.adsdk.Utils.PrefUtils;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;
import com.bravonor.adsdk.d.ApiRequest;

import java.util.UUID;

public class KjRewardVideoADSw implements ReqCallBack {
    private String spaceId;
    private RewardVideoADListener videoAdListener;
    private Activity activity;
    private String uuid;
    /**
     * Counts attempts within one load; load() sets it back to 1 and error() raises it before each
     * spare attempt.
     */
    private int retryCount = 1;
    /**
     * Last parsed switch reply; error() retries only when it is set, and takes the spare app and
     * zone ids from it.
     */
    private SwitchData switchData;
    /**
     * Platform of the current attempt; onReqSuccess sets it, and loadSwitchAd overwrites it with
     * the type it loads.
     */
    private String source;
    /**
     * Passed to the platform loader so that its show, click and error callbacks come back to this
     * object.
     */
    private RewardStateListener rewardStateListener = new RewardStateListener() {
        @Override
        public void show(String sid, String uuid, String zoneId) {
            reportEvent("show", sid, spaceId, 0, "0", uuid, zoneId);
        }

        @Override
        public void click(String sid, String uuid, String zoneId) {
            reportEvent("click", sid, spaceId, 0, "0", uuid, zoneId);
        }

        @Override
        public void readyShow(boolean isSuccess, Object obj, String uuid) {
        }

        @Override
        public void error(String source, String msg, String spareType, String codeZoneId, String code, int retryCount) {
            // The exception is reported before the retry, so it carries the uuid of the request
            // that failed.
            ApiRequest.postRequest6(activity, AesUtil.encryptRequest(RequestParams.buildExceptionParams(activity, "exception", spaceId, source, msg, codeZoneId, code, KjRewardVideoADSw.this.uuid, retryCount)), KjRewardVideoADSw.this);
            // 失败后改用备用广告源重试
            if (switchData != null) {
                // The retryCount passed below is this method's parameter, which hides the field,
                // so a failure reported with 1 starts the spare with 2 while the field also
                // becomes 2.
                KjRewardVideoADSw.this.retryCount++;
                loadSwitchAd(spareType, source, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), retryCount + 1);
            }
        }
    };

    public KjRewardVideoADSw(Activity activity, String spaceId, RewardVideoADListener videoAdListener) {
        this.activity = activity;
        this.spaceId = spaceId;
        this.videoAdListener = videoAdListener;
    }

    public void load() {
        long lastVideoShowTime = PrefUtils.getLong(activity, "lastVideoShowTime");
        boolean intervalPassed;
        int minutes = 30;
        // A stored noAdTime of 0 falls back to a 30-minute window; any other value is used as the
        // number of minutes.
        int noAdTime = PrefUtils.getInt(activity, "noAdTime");
        if (noAdTime == 0) {
            minutes = 30;
        } else {
            minutes = noAdTime;
        }

        // Asks TimeUtils whether that many minutes have passed since the last rewarded view;
        // inside the window no request is sent.
        intervalPassed = TimeUtils.isIntervalPassed(lastVideoShowTime, System.currentTimeMillis(), minutes);

        if (intervalPassed) {
            // Each new load counts retries again from 1.
            retryCount = 1;
            ApiRequest.postRequest1(activity, AesUtil.encryptRequest(RequestParams.buildSwitchParams(activity, "switch", spaceId, "rewardVideo")), this);
        } else {
            String message = "您已获得" + minutes + "分钟免广告权益";
            // Inside the window the caller gets a failure that names the ad-free minutes, for
            // example 30.
            videoAdListener.videoAdFailed(message);
        }
    }

    @Override
    public void onReqFailed(int type, String e) {
        // Only type 1 is acted on; load() posts the switch request through postRequest1 with this
        // object as callback.
        if (type == 1) {
            // A fresh uuid lets the exception report identify the failed switch request.
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            // With an empty spare type, any retry that error() starts loads nothing, because
            // loadSwitchAd acts only on "sw".
            rewardStateListener.error("switch", e, "", "", "", retryCount);
            videoAdListener.videoAdFailed(e);
        }
    }

    @Override
    public void onReqSuccess(int type, Object obj) {
        if (type == 1) {
            String s = AesUtil.decryptResponse(obj.toString());
            Gson gson = new Gson();
            switchData = gson.fromJson(s, SwitchData.class);

            if (switchData != null) {

                // Only an empty server uuid is replaced, by a random UUID with its dashes removed.
                if ("".equals(switchData.getUuid())) {
                    uuid = UUID.randomUUID().toString().replaceAll("-", "");
                } else {
                    uuid = switchData.getUuid();
                }

                if ("200".equals(switchData.getCode())) {
                    source = switchData.getSource();
                    // The first argument is the platform to load; the empty previous source makes
                    // loadSwitchAd initialise the SDK, and the server's spare type is passed as
                    // the spare resource.
                    loadSwitchAd(source, "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), retryCount);
                } else {
                    String msg, code, spareType;
                    if (switchData.getMsg() != null) {
                        msg = switchData.getMsg();
                    } else {
                        msg = "未知错误";
                    }
                    if (switchData.getCode() != null) {
                        code = switchData.getCode();
                    } else {
                        code = "0";
                    }
                    if (switchData.getSpareType() != null) {
                        spareType = switchData.getSpareType();
                    } else {
                        spareType = "";
                    }

                    // The caller is told of the failure, and error() still tries the spare type
                    // afterwards.
                    videoAdListener.videoAdFailed(msg);
                    rewardStateListener.error("switch", msg, spareType, "", code, retryCount);
                }
            }
        }
    }

    /**
     * 上报事件接口
     */
    private void reportEvent(String eventType, String uuid, String spaceId, int showState, String volumeOn, String spareResource, String reqId) {
        // The sid argument is sent next to this object's own uuid field, which the parameter named
        // uuid hides inside this method.
        ApiRequest.postRequest4(activity, AesUtil.encryptRequest(RequestParams.buildEventParams(activity,
                eventType, spaceId, showState, KjRewardVideoADSw.this.uuid, uuid, "", spareResource, reqId, "")), this);
    }

    private void loadSwitchAd(String spareType, String source, String spareResource, String spareSpaceId, String spareReqId, int retryCount) {
        // Records the platform being loaded now, not the previous one.
        this.source = spareType;
        if ("sw".equals(spareType)) {
            // The SDK is initialised with the given app id only when coming from another source;
            // source must not be null here.
            if (!source.equals("sw")) {
                AdCenter.getInstance(activity).initSWSDK(activity, spareSpaceId);
            }

            // Any type other than "sw" loads nothing and reports nothing, which ends the fallback
            // chain.
            new SwRewardVideo(activity, videoAdListener, spareReqId, spareResource, rewardStateListener, retryCount);
        }
    }

}
