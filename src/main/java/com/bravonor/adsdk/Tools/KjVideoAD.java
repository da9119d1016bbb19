/*
 * Runs a rewarded video flow in which a confirmation dialog comes first, the ad platform is picked
 * by a server switch reply, and one spare platform serves as fallback. loadAdVideo() checks the
 * ad-free window and shows the LoadingDialog. When the user agrees, its splashVideoListener shows
 * the WaitingDialog and posts the switch request, and the reply leads to loadPlatformAd for the
 * tt, tx, bd or ks loader. Loaders call back through rewardVideoADListener, which forwards to the
 * caller's SkipVideoADListener and manages the dialogs. They also call rewardStateListener, which
 * stores ready ad objects, reports events and retries failures on the spare. show() then plays the
 * stored ad that matches platform.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.bravonor.adsdk.BDAd.BdRewardVideo;
import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Interface.SkipVideoADListener;
import com.bravonor.adsdk.Interface.SplashVideoListener;
import com.bravonor.adsdk.TTAd.TTRewardLoader;
import com.bravonor.adsdk.TXAd.TxRewardVideoAD;
import com.bravonor.game.adsdk.Utils.AesUtil;
import com.bravonor.adsdk.Utils.RequestParams;
import com.bravonor.adsdk.Utils.PrefUtils;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.kuaishou.RewardVideoLoader;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;
import com.bravonor.adsdk.d.ApiRequest;
import com.bravonor.adsdk.view.ExitDialog;
import com.bravonor.adsdk.view.LoadingDialog;
import com.bravonor.adsdk.view.WaitingDialog;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

public class KjVideoAD implements ReqCallBack {
    private String spaceId;
    private Activity activity;
    /**
     * Platform whose stored ad show() plays; loadPlatformAd overwrites it on every attempt, spares
     * included.
     */
    private String platform;
    private String uuid;
    /**
     * Zone id of the latest attempt, sent with tx show failures.
     */
    private String codeZoneId;
    /**
     * Counts attempts within one switch request; requestSwitch resets it to 1 and error() raises
     * it before each spare attempt.
     */
    private int retryCount = 1;
    /**
     * Filled by readyShow when a loader reports a ready ad; objects from an earlier platform stay
     * in place when a later one takes over.
     */
    private TTRewardVideoAd ttRewardVideoAd;
    private KsRewardVideoAd ksRewardVideoAd;
    private RewardVideoAD txRewardVideoAD;
    private RewardVideoAd bdRewardVideoAd;
    private SwitchData switchData;
    /**
     * True from videoCached until a verified reward; while it is true, the user's consent skips
     * the switch request.
     */
    private boolean videoCached = false;
    private SkipVideoADListener skipVideoADListener;
    /**
     * Set by a verified reward and cleared by each loadAdVideo; it decides whether the exit dialog
     * appears on close.
     */
    private boolean rewardVerified = false;
    private WaitingDialog waitingDialog;
    private ExitDialog exitDialog;
    /**
     * Spare type from the latest switch reply; while it is non-empty, failures are kept from the
     * caller because error() will try the spare.
     */
    private String spareType;
    /**
     * Minutes of ad-free time handed to the caller when the reward is verified.
     */
    private int rewardTime;
    private LoadingDialog loadingDialog;
    private boolean watchVideoSound = false;
    /**
     * Wraps the caller's listener; each callback forwards first, then updates local state or
     * dialogs.
     */
    private RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void videoADClick() {
            skipVideoADListener.videoADClick();
        }

        @Override
        public void videoADShow() {
            skipVideoADListener.videoADShow();
        }

        @Override
        public void videoRewardVerify() {
            // Storing the time starts the ad-free window that loadAdVideo here and
            // KjRewardVideoADSw.load both check.
            PrefUtils.putLong(activity, "lastVideoShowTime", System.currentTimeMillis());
            // The cached ad has been used, so clearing the flag makes the next consent fetch a new
            // one.
            videoCached = false;
            rewardVerified = true;
            skipVideoADListener.videoRewardVerify(rewardTime);

        }

        @Override
        public void videoPlayComplete() {
            skipVideoADListener.videoPlayComplete();
        }

        @Override
        public void videoAdFailed(String msg) {
            skipVideoADListener.videoAdFailed(msg);
            // The waiting dialog can still be null when the failure comes from the ad-free check
            // before any dialog was built.
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
        }

        @Override
        public void videoCached() {
            skipVideoADListener.videoCached();
            videoCached = true;
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
        }

        @Override
        public void videoLoadSuccess() {
            skipVideoADListener.videoLoadSuccess();
        }

        @Override
        public void videoAdClose() {
            skipVideoADListener.videoAdClose();
            // The exit dialog appears only after a rewarded view verified since the last
            // loadAdVideo.
            if (exitDialog != null && rewardVerified) {
                exitDialog.show();
            }

        }
    };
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
        public void error(String source, String msg, String spareType, String codeZoneId, String code, int retryCount) {
            // The exception is reported before the retry, so it carries the current uuid.
            ApiRequest.postRequest6(activity, AesUtil.encryptRequest(RequestParams.buildExceptionParams(activity, "exception", spaceId, source, msg, codeZoneId, code, KjVideoAD.this.uuid, retryCount)), KjVideoAD.this);

            // 失败后改用备用广告源重试
            if (switchData != null) {
                // The parameter retryCount hides the field, so a failure reported with 1 starts
                // the spare with 2; an empty spare type matches no branch in loadPlatformAd, so
                // nothing loads.
                KjVideoAD.this.retryCount++;
                loadPlatformAd(spareType, source, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), retryCount + 1);
            }

            // Only one fallback is allowed, so clearing the spare type lets a later failure
            // checked in show() reach the caller.
            KjVideoAD.this.spareType = "";

        }


        @Override
        public void readyShow(boolean isSuccess, Object obj, String uuid) {

            // The uuid parameter carries the platform tag here and picks which field to fill;
            // other tags and unsuccessful results store nothing.
            if (isSuccess) {
                if ("tt".equals(uuid)) {
                    ttRewardVideoAd = (TTRewardVideoAd) obj;
                } else if ("tx".equals(uuid)) {
                    txRewardVideoAD = (RewardVideoAD) obj;
                } else if ("bd".equals(uuid)) {
                    bdRewardVideoAd = (RewardVideoAd) obj;
                } else if ("ks".equals(uuid)) {
                    ksRewardVideoAd = (KsRewardVideoAd) obj;
                }
            }
        }
    };
    private SplashVideoListener splashVideoListener = new SplashVideoListener() {
        @Override
        public void splashVideo(boolean canRead) {
            // The caller always hears the user's choice; a switch request follows only on consent
            // when no ad is cached.
            skipVideoADListener.videoSureClick(canRead);
            if (canRead) {
                if (!videoCached) {
                    // waitingDialog exists only after loadAdVideo built it; videoCached or
                    // videoAdFailed dismisses it.
                    waitingDialog.show();
                    requestSwitch();
                }
            }

        }
    };

    private void requestSwitch() {
        // Each new request counts retries again from 1.
        retryCount = 1;
        ApiRequest.postRequest1(activity, AesUtil.encryptRequest(RequestParams.buildSwitchParams(activity, "switch", spaceId, "rewardVideo")), this);
    }

    public KjVideoAD(Activity activity, String spaceId, SkipVideoADListener skipVideoADListener, boolean isOpenSound) {
        this.activity = activity;
        this.spaceId = spaceId;
        watchVideoSound = isOpenSound;

        this.skipVideoADListener = skipVideoADListener;
        // rewardTime follows the same rule as the window in loadAdVideo: a stored 0 means 30
        // minutes.
        int noAdTime = PrefUtils.getInt(activity, "noAdTime");
        if (noAdTime == 0) {
            rewardTime = 30;
        } else {
            rewardTime = PrefUtils.getInt(activity, "noAdTime");
        }

    }


    //激励视频获取广告
    public void loadAdVideo() {
        // Cleared here so that the exit dialog reflects only this round.
        rewardVerified = false;

        long lastVideoShowTime = PrefUtils.getLong(activity, "lastVideoShowTime");
        int minutes = 30;
        boolean intervalPassed;
        int noAdTime = PrefUtils.getInt(activity, "noAdTime");
        if (noAdTime == 0) {
            minutes = 30;
        } else {
            minutes = noAdTime;
        }

        String message;
        // Asks TimeUtils whether that many minutes have passed since the last verified reward.
        intervalPassed = TimeUtils.isIntervalPassed(lastVideoShowTime, System.currentTimeMillis(), minutes);

        if (intervalPassed) {
            // The dialogs are built once and reused across calls; the loading dialog's listener
            // drives the rest of the flow.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity, splashVideoListener);
            }
            loadingDialog.show();

            if (waitingDialog == null) {
                waitingDialog = new WaitingDialog(activity);
            }
            if (exitDialog == null) {
                exitDialog = new ExitDialog(activity, null);
            }

        } else {
            message = "您已获得" + minutes + "分钟免广告权益";
            // Going through the wrapper also dismisses a waiting dialog left open from an earlier
            // round.
            rewardVideoADListener.videoAdFailed(message);
        }


    }

    @Override
    public void onReqFailed(int type, String e) {
        if (type == 1) {
            // A fresh uuid lets the exception report identify the failed switch request.
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            rewardStateListener.error("switch", e, "", "", "", retryCount);
            rewardVideoADListener.videoAdFailed(e);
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
                // Stored before the code check so that show() and the non-200 branch know whether
                // a fallback exists.
                spareType = switchData.getSpareType();
                if ("200".equals(switchData.getCode())) {
                    platform = switchData.getSource();
                    // The empty previous source makes loadPlatformAd initialise the chosen SDK.
                    loadPlatformAd(platform, "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId(), retryCount);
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
                    // The listener hears the failure only when there is no spare source for error()
                    // to start.
                    if ("".equals(spareType)) {
                        rewardVideoADListener.videoAdFailed(msg);
                    }
                    // error() still runs to report the code and start the spare; with no spare it
                    // loads nothing.
                    rewardStateListener.error("switch", msg, spareType, "", code, retryCount);
                }
            }
        }


    }

    public void show() {
        if ("tx".equals(platform)) {
            if (txRewardVideoAD != null) {
                if (!txRewardVideoAD.hasShown()) {
                    long delta = 1000;//给广告过期时间留出缓冲，单位为毫秒
                    // With an expiry of 50,000 ms on the elapsed-realtime clock and now at 49,500,
                    // the test is 49,500 < 49,000, which is false, so the ad counts as expired.
                    boolean isValid = SystemClock.elapsedRealtime() < txRewardVideoAD.getExpireTimestamp() - delta;//广告展示检查：不要在广告过期后才进行广告展示
                    if (isValid) {
                        txRewardVideoAD.showAD();
                    } else {
                        // The caller is told only when no spare exists; otherwise error() retries
                        // on the spare without telling the caller.
                        if ("".equals(this.spareType)) {
                            rewardVideoADListener.videoAdFailed("激励视频广告已过期，请再次请求广告后进行广告展示！");
                        }
                        rewardStateListener.error("tx", "激励视频广告已过期，请再次请求广告后进行广告展示！", this.spareType, this.codeZoneId, "", retryCount);
                    }
                } else {
                    if ("".equals(this.spareType)) {
                        rewardVideoADListener.videoAdFailed("此条广告已经展示过，请再次请求广告后进行广告展示！");
                    }
                    rewardStateListener.error("tx", "此条广告已经展示过，请再次请求广告后进行广告展示！", this.spareType, this.codeZoneId, "", retryCount);
                }
            }
        } else if ("tt".equals(platform)) {
            // For tt, bd and ks a null ad object means show() does nothing and reports nothing.
            if (ttRewardVideoAd != null) {
                ttRewardVideoAd.showRewardVideoAd(activity);
            }
        } else if ("bd".equals(platform)) {
            if (bdRewardVideoAd != null) {
                bdRewardVideoAd.show();
            }
        } else if ("ks".equals(platform)) {
            if (ksRewardVideoAd != null) {
                int orientation = activity.getResources().getConfiguration().orientation;
                // Landscape adds the landscape flag; an orientation other than landscape or
                // portrait shows nothing.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                            .showLandscape(true)
                            .videoSoundEnable(watchVideoSound)
                            .build();
                    ksRewardVideoAd.showRewardVideoAd(activity, playConfig);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                            .videoSoundEnable(watchVideoSound)
                            .build();
                    ksRewardVideoAd.showRewardVideoAd(activity, playConfig);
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
                eventType, spaceId, showState, KjVideoAD.this.uuid, uuid, "", spareResource, reqId, "")), this);

    }

    private void loadPlatformAd(String platform, String source, String spareResource, String spareSpaceId, String spareReqId, int retryCount) {
        // Both fields are set before loading so that show() and tx failures refer to this attempt.
        this.codeZoneId = spareReqId;
        this.platform = platform;
        // bd gets no SDK initialisation step here.
        if ("bd".equals(platform)) {
            new BdRewardVideo(activity, rewardVideoADListener, spareSpaceId, spareReqId, spareResource, rewardStateListener, retryCount);
        } else if ("tx".equals(platform)) {
            // The tx and tt ids are also stored in preferences under fixed keys.
            PrefUtils.putString(activity, "bravonor_tx_appID", spareSpaceId);
            PrefUtils.putString(activity, "bravonor_tx_adZoneId_reward_video", spareReqId);
            // Each SDK is initialised only when the previous source differs, so a spare on the
            // same platform reuses the running SDK; source must not be null.
            if (!source.equals("tx")) {
                GDTADManager.getInstance().initWith(activity, spareSpaceId);
            }

            new TxRewardVideoAD(activity, rewardVideoADListener, spareSpaceId, spareReqId, spareResource, rewardStateListener, retryCount, watchVideoSound);
        } else if ("tt".equals(platform)) {
            PrefUtils.putString(activity, "bravonor_tt_appID", spareSpaceId);
            PrefUtils.putString(activity, "bravonor_tt_adZoneId_reward_video", spareReqId);
            if (!source.equals("tt")) {
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, spareSpaceId));
            }
            new TTRewardLoader(activity, rewardVideoADListener, spareReqId, spareResource, rewardStateListener, retryCount);
        } else if ("ks".equals(platform)) {
            if (!source.equals("ks")) {
                AdCenter.getInstance(activity).initKSSDK(activity, spareSpaceId);
            }
            // Any other platform value, including an empty one, loads nothing.
            new RewardVideoLoader(activity, rewardVideoADListener, spareReqId, spareResource, rewardStateListener, retryCount);
        }
    }


}
