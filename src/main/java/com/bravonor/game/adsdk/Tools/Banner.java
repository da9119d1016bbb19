/*
 * Drives one banner ad slot. It first posts a switch request, and the decrypted SwitchData picks
 * the source, app id and code zone. For the "kj" source it builds a BannerAd view and hands it to
 * the caller; it asks the server for the ad content only once the view has window focus and passes
 * isViewCovered, polling every 2 s through the handler, and the AdResponse in the reply is pushed
 * into the BannerAd to load its image. Other sources initialise their SDK and build a TxBannerAd
 * or a TtBannerAd. Every show, click and error passes through adStateListener, which reports it to
 * the server and may retry once with the spare source.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.BannerAdListener;
import com.bravonor.game.adsdk.TTAd.TtBannerAd;
import com.bravonor.game.adsdk.TXAd.TxBannerAd;
import com.bravonor.game.adsdk.Utils.AesUtil;
import com.bravonor.game.adsdk.Utils.ConfigPrefs;
import com.bravonor.game.adsdk.Utils.DeviceInfo;
import com.bravonor.game.adsdk.Utils.SharedValues;
import com.bravonor.game.adsdk.Utils.download;
import com.bravonor.game.adsdk.activity.AppActivity;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.network.ApiRequests;
import com.bravonor.game.adsdk.bean.AdData;
import com.bravonor.game.adsdk.bean.AdResponse;
import com.bravonor.game.adsdk.bean.FileInfo;
import com.bravonor.game.adsdk.bean.SwitchData;
import com.bravonor.game.adsdk.center.AdCenter;
import com.qq.e.comm.managers.GDTADManager;

import java.util.UUID;

public class Banner implements ReqCallBack {

    private Activity activity;
    private String adZoneId;
    private AdResponse adResponse;
    private BannerAd bannerAd;
    private SwitchData switchData;
    private BannerAdListener bannerAdListener;
    private String spareType;
    private String uuid;
    /**
     * Attempt number sent with error reports; reset to 1 for each switch request and raised by one
     * for each spare retry.
     */
    private int retryCount = 1;

    /**
     * Polls every 2 s until the activity has focus and the banner passes isViewCovered, then sends
     * the ad request once; polling stops once the activity is destroyed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                if (!activity.isDestroyed()){
                    Log.i("state_banner","show3"+isViewCovered(bannerAd));
                    if (activity.hasWindowFocus()){
                        if (isViewCovered(bannerAd)){
                            // 上报广告请求
                            Log.i("state_banner","show4");
                            reportBannerRequest();
                        }else {
                            handler.sendEmptyMessageDelayed(0,2000);
                        }
                    }else {
                        handler.sendEmptyMessageDelayed(0,2000);
                    }
                }
            }
        }
    };

    /**
     * Shared by BannerAd and the SDK banner wrappers: it turns their events into server reports
     * and holds the fallback to the spare source.
     */
    private AdStateListener adStateListener = new AdStateListener() {
        @Override
        public void show(String type , String extra , String adType) {
            if (type==null){
                return;
            }
            if ("kj".equals(type)) {
                Log.i("state_banner","show1"+isViewCovered(bannerAd));
                Log.i("state_banner","show2");
                // "kj" events carry the server's ad id from adResponse; other sources report ad id
                // 0.
                reportAdEvent("show", "kj", adZoneId, adResponse.getAdId(), adResponse.getUuid(),extra,adType);

            } else {
                reportAdEvent("show", type, adZoneId, 0, "",extra,adType);
            }
        }

        @Override
        public void error(String apiID, String errorMsg, String spareType, String extra, String erroCode, int isBack) {

            // Every error is first posted to the server with the session uuid and isBack, the
            // attempt count.
            ApiRequests.postType6(AesUtil.encryptRequest(DeviceInfo.buildExceptionParams(activity, "exception", adZoneId, apiID, errorMsg, extra, erroCode, uuid,isBack)),Banner.this);

            if (switchData!=null){
                // Banner.this.spareType, set from the switch reply, decides whether to retry,
                // while the spareType argument names the source to retry with. The failed source
                // goes in as excludeID, so a spare of the same source does not initialise its SDK
                // a second time, and the new attempt gets an empty spare type and isBack + 1.
                if (!"".equals(Banner.this.spareType)){
                    retryCount += 1;
                    chooseAD(spareType,apiID,"",switchData.getSpareAppID(),switchData.getSpareCodeZoneId(),isBack+1);
                }
            }

            // Cleared after every error, so a later failure, including one from the retry, does
            // not trigger another retry.
            Banner.this.spareType = "";
        }

        @Override
        public void click(String type , String extra , String adType) {
            if (type==null){
                return;
            }

            if ("kj".equals(type)) {
                reportAdEvent("click", "kj", adZoneId, adResponse.getAdId(), adResponse.getUuid(),extra,adType);
                // When isDownApp() returns "1", the click starts a download of the target package
                // from the click URL; any other value opens the URL in AppActivity.
                if ("1".equals(adResponse.isDownApp()))
                {
                    FileInfo fileInfo = new FileInfo(adResponse.getAdId(),adResponse.getClickUrl(),adResponse.getAppName(),0,0,adResponse.getTargetPack());
                    download.down(activity,fileInfo);
                }
                else
                {
                    Intent intent = new Intent(activity, AppActivity.class);
                    intent.putExtra("bravonor_adUrl",adResponse.getClickUrl());
                    intent.putExtra("bravonor_adTitle",adResponse.getTitle());
                    activity.startActivity(intent);
                }

            } else {
                reportAdEvent("click", type, adZoneId, 0, "",extra,adType);
            }
        }
    };

    /**
     * Stores gameId in SharedValues before the switch request is sent.
     */
    public Banner(Activity activity , String adZoneId , int gameId , BannerAdListener listener){
        this.activity = activity;
        this.adZoneId = adZoneId;
        this.bannerAdListener = listener;

        SharedValues.gameId = gameId;

        bannerAdSwitch();
    }

    /**
     * Can be called again to restart the slot: it resets the attempt count and posts the switch
     * request, whose reply is parsed as SwitchData in onReqSuccess.
     */
    public void bannerAdSwitch() {

        retryCount = 1;

        // 获取开关
        String params = DeviceInfo.buildAdTypeParams(activity,"gameSwitch",adZoneId,"banner","banner");//获取轮播图类型
        ApiRequests.postType1(AesUtil.encryptRequest(params),this);

    }

    /**
     * apiID picks the source, excludeID skips re-initialising that SDK when it matches the source,
     * and retryTime goes to the ad object for its error reports; "bd" and any unknown source do
     * nothing.
     */
    public void chooseAD(String apiID,String excludeID,String spareType,String appID,String codeZoneId,int retryTime) {
        if ("kj".equals(apiID)) {

            // The view is handed to the caller before its content is requested, so it can be
            // attached and shown, which isViewCovered needs before it can pass.
            if (!activity.isFinishing()){
                bannerAd = new BannerAd(activity,adZoneId,spareType,bannerAdListener,retryTime);
                bannerAd.setBannerListener(adStateListener);
                bannerAdListener.AdView(bannerAd);

                if (activity.hasWindowFocus()){
                    if (isViewCovered(bannerAd)){
                        reportBannerRequest();
                    }else {
                        handler.sendEmptyMessageDelayed(0,2000);
                    }
                }else {
                    handler.sendEmptyMessageDelayed(0,2000);
                }
            }

        } else if ("bd".equals(apiID)) {

        }
        else if ("tx".equals(apiID)) {
            // The app id and code zone are saved before the SDK is initialised, and init is
            // skipped when this source is the one that just failed.
            ConfigPrefs.saveString(activity, "bravonor_tx_appID",appID);
            ConfigPrefs.saveString(activity, "bravonor_tx_adZoneId_banner",codeZoneId);
            if (!excludeID.equals("tx")) {

                GDTADManager.getInstance().initWith(activity, appID);

            }
            new TxBannerAd(activity, appID, codeZoneId,spareType, bannerAdListener, adStateListener, retryTime);
        }
        else if ("tt".equals(apiID))
        {
            if (!excludeID.equals("tt")) {
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appID));
            }
            new TtBannerAd(activity,codeZoneId,spareType,bannerAdListener,adStateListener,retryTime);
        }

    }

    /**
     * True when the part of the view visible within its own bounds is at least as tall as its
     * measured height, meaning it is not clipped vertically.
     */
    public boolean getVisible(View view){

        Rect rect = new Rect();
        boolean localVisible = view.getLocalVisibleRect(rect);
        if (localVisible&&rect.height()>=view.getMeasuredHeight()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * True when no view drawn after it overlaps view and its visible part is as tall as it
     * measures: then the banner may ask for its ad.
     */
    public boolean isViewCovered(View view){
        View currentView = view;

        Rect currentViewRect = new Rect();
        view.getGlobalVisibleRect(currentViewRect);

        // Walks up through each ancestor; at each level only the siblings after the current view,
        // which are drawn above it, are checked, and any overlap of global visible rectangles
        // returns false.
        while(currentView.getParent() instanceof ViewGroup){
            ViewGroup currentParent = (ViewGroup)currentView.getParent();

            // indexOfChild returns the child count when the view is not found, so start goes past
            // the last index and no siblings are checked at that level.
            int start = indexOfChild(currentView, currentParent) + 1;

            for(int i= start; i<currentParent.getChildCount(); i++){
                Rect viewRect = new Rect();
                view.getGlobalVisibleRect(viewRect);
                View otherView = currentParent.getChildAt(i);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                if(Rect.intersects(viewRect, otherViewRect))
                    return false;
            }

            currentView = currentParent;
        }
        // Example: a banner measured at 300 px tall with 180 px showing gives 180 >= 300, which is
        // false, so the handler keeps waiting.
        return currentViewRect.height()>= view.getMeasuredHeight();

    }
    private int indexOfChild(View childView, ViewGroup realParent){
        for(int i=0; i<realParent.getChildCount(); i++){
            View currentChild= realParent.getChildAt(i);
            if(currentChild == childView)
                return i;
        }
        return realParent.getChildCount();
    }

    @Override
    public void onReqSuccess(int requestCode, Object responseObject) {
        if (requestCode == 0) {
            // The ad-content reply: only the first bean is used, and setting it on the "kj" view
            // starts the image load.
            AdData adData = new Gson().fromJson(AesUtil.decryptResponse(responseObject.toString()),AdData.class);
            if (adData!=null){
                if ("200".equals(adData.getCode())) {
                    adResponse = adData.getBeanList().get(0);
                    bannerAd.setAdResponse(adResponse);
                }else {

                    // A missing message or code falls back to a default, so the error report
                    // always has values.
                    String msg = "未知错误";
                    if (adData.getMsg()!=null){
                        msg = adData.getMsg();
                    }

                    String code = "0";
                    if (adData.getCode()!=null){
                        code = adData.getCode()+"";
                    }

                    // As elsewhere, the caller hears of the failure only when no spare source is
                    // set.
                    if ("".equals(spareType)){
                        bannerAdListener.onFailed(msg);
                    }
                    adStateListener.error("getAD",msg,spareType,"",code,retryCount);

                }
            }

        }
        else if (requestCode == 1) {
            switchData = new Gson().fromJson(AesUtil.decryptResponse(responseObject.toString()),SwitchData.class);
            if (switchData!=null){

                // An empty server uuid is replaced by a fresh random one, 32 hex characters
                // without dashes; otherwise the server's uuid is kept for the session.
                if ("".equals(switchData.getUuid())){
                    uuid = UUID.randomUUID().toString().replaceAll("-","");
                }else {
                    uuid = switchData.getUuid();
                }

                // Stored before chooseAD, so the error handler can tell whether a spare source
                // exists.
                spareType = switchData.getSpareType();
                if ("200".equals(switchData.getCode())) {
                    // 开关开
                    chooseAD(switchData.getSource(),"",spareType,switchData.getAppID(),switchData.getCodeZoneId(),retryCount);
                } else {

                    String msg = "未知错误";
                    if (switchData.getMsg()!=null){
                        msg = switchData.getMsg();
                    }

                    String code = "0";
                    if (switchData.getCode()!=null){
                        code = switchData.getCode()+"";
                    }

                    String spare = "";
                    if (switchData.getSpareType()!=null){
                        spare = switchData.getSpareType();
                    }

                    // With the switch off, the caller always gets onFailed, and the error report
                    // can still start a spare retry, because spareType was already stored from
                    // this reply.
                    bannerAdListener.onFailed(msg);
                    adStateListener.error("switch",msg,spare,"",code,retryCount);
                }

            }

        }
    }

    @Override
    public void onReqFailed(int requestCode, String errorInfo) {
        if (requestCode == 0) {
            if (switchData!=null){
                adStateListener.error("getAD",errorInfo,switchData.getSpareType(),"",switchData.getCode(),retryCount);
            }
        }
        else if (requestCode == 1) {
            Log.i("return", "switch_f:"+errorInfo);
            // Without a switch reply, a fresh uuid is made so the error report still carries one;
            // the report gives an empty spare source.
            uuid = UUID.randomUUID().toString().replaceAll("-","");
            adStateListener.error("switch",errorInfo,"","","",retryCount);
        }
    }

    private void reportBannerRequest(){
        ApiRequests.postType0(AesUtil.encryptRequest(DeviceInfo.buildAdZoneParams(activity,"banner", adZoneId)),this);
    }

    /** 广告事件 **/
    private void reportAdEvent(String eventChoice, String apiType, String adZoneId, int adId,String uuid,String errorMsg,String adType) {
        // Builds the event parameters with the session uuid, encrypts them and posts them.
        String params = DeviceInfo.buildAdEventParams(activity, eventChoice, adZoneId, adId, this.uuid, apiType,"",errorMsg,adType,"");
        ApiRequests.postType4(AesUtil.encryptRequest(params), this);
    }

}
