/*
 * Carries the data of one ad and exposes it through the NativeAdResponse methods, so callers read
 * the title, description, icon and pictures without knowing the concrete class. Fields are filled
 * either by the long constructor or by the default constructor plus setters; adMode and webUrl can
 * only be set through setters. The class reports nothing: recordImpression is empty and getView
 * returns null. A click opens AppActivity from the clicked view's context.
 */
package com.bravonor.game.adsdk.bean;

import android.content.Intent;
import android.view.View;

import com.bravonor.game.adsdk.activity.AppActivity;

import java.util.List;

public class AdResponse implements NativeAdResponse {

    private int adId;
    private String picUrl;
    private String iconUrl;
    private String adName;
    private String adInfo;
    private String isDownApp;
    private String clickUrl;
    private String adJump;
    private String appName;
    private String kjAdLogo;
    private String brandName;
    private String targetPack;
    private List<String> picurls;
    private String uuid;
    private String webUrl;//网页地址

    /**
     * Returns the flag as the raw string received, not as a boolean, so callers must compare its
     * text.
     */
    public String isDownApp() {
        return isDownApp;
    }

    public void setDownApp(String downApp) {
        isDownApp = downApp;
    }

      private String adMode;

    public String getAdMode() {
        return adMode;
    }

    public void setAdMode(String adMode) {
        this.adMode = adMode;
    }

    /**
     * Assigns every field except adMode and webUrl, which stay null until their setters run. The
     * picture list kept here is the same list object that is passed in.
     */
    public AdResponse(int adId, String picUrl, String iconUrl, String adName, String adInfo, String isDownApp, String clickUrl, String adJump, String appName, String kjAdLogo, String brandName, String targetPack, List<String> picurls, String uuid) {
        this.adId = adId;
        this.picUrl = picUrl;
        this.iconUrl = iconUrl;
        this.adName = adName;
        this.adInfo = adInfo;
        this.isDownApp = isDownApp;
        this.clickUrl = clickUrl;
        this.adJump = adJump;
        this.appName = appName;
        this.kjAdLogo = kjAdLogo;
        this.brandName = brandName;
        this.targetPack = targetPack;
        this.picurls = picurls;
        this.uuid = uuid;
    }

    public AdResponse() {
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTargetPack(String targetPack) {
        this.targetPack = targetPack;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAdJump(String adJump) {
        this.adJump = adJump;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getAdId() {
        return adId;
    }

    public String getTargetPack() {
        return targetPack;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public String getKjAdLogo() {
        return kjAdLogo;
    }

    public String getAppName() {
        return appName;
    }

    public String getAdJump() {
        return adJump;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Always null, since this class holds only data and builds no view of its own.
     */
    @Override
    public View getView() {
        return null;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Empty, so impressions of this type are never reported from here.
     */
    @Override
    public void recordImpression(View nativeView) {


    }


    @Override
    public List<String> getPicUrls() {
        return picurls;
    }

    /**
     * The title comes from adName and the description from adInfo.
     */
    @Override
    public String getTitle() {
        return adName;
    }

    @Override
    public String getDesc() {
        return adInfo;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Starts AppActivity with no extras, so clickUrl, webUrl and adJump are not passed to it,
     * unlike the click path in NativeElementData.
     */
    @Override
    public void handleClick(View view) {

        Intent intent = new Intent(view.getContext(), AppActivity.class);
        view.getContext().startActivity(intent);
    }
}
