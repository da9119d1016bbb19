/*
 * Represents one feed ad and reports its impression and clicks through a NativeListener. The
 * switch_xxl value chooses between two paths: "kj" entries have a null nativeResponse, while "tt"
 * entries wrap a TTFeedAd. recordImpression attaches a pre-draw listener that waits until the view
 * is shown and fully visible. For "kj" it then walks the child views and sends the collected
 * Record list as JSON; for "tt" it registers the view with the TTFeedAd, whose callbacks report
 * show and click. handleClick serves only the null-nativeResponse case: it either downloads an app
 * or opens AppActivity, then reports the click. setNativeListener and setSwitch_xxl must be called
 * before the view becomes visible.
 */
package com.bravonor.game.adsdk.bean;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.gson.Gson;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.game.adsdk.Utils.ViewTreeUtil;
import com.bravonor.game.adsdk.Utils.download;
import com.bravonor.game.adsdk.activity.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class NativeElementData implements NativeAdResponse {

    private int adId;
    private String picUrl;
    private String iconUrl;
    private String adName;
    private String adInfo;
    private String isDownApp;
    private String clickUrl;
    private String appName;
    private String kjAdLogo;
    private String brandName;
    private String targetPack;
    private List<String> picurls;
    private String uuid;
    private String adZoneId;
    private String webUrl;
    private String adMode;
    /**
     * Set once an impression path starts and never reset, so calling recordImpression again on
     * this object reports nothing.
     */
    private boolean isFirst = false;
    /**
     * Selects the impression path. "kj" and "tt" report; "bd" and any other value, null included,
     * report nothing but still end the watch once the view is fully visible.
     */
    private String switch_xxl;
    /**
     * On the "tt" path this holds the TTFeedAd. For "kj" ads it must be null, because handleClick
     * acts only when it is null.
     */
    private Object nativeResponse;
    private String nativeUuid;
    /**
     * Collects the records passed to recordListener before the final call; it is never cleared.
     */
    private List<Record> allchildAttribute = new ArrayList<>();
    private NativeListener nativeListener;
    /**
     * Each call where allnum differs from mun appends its record. The call where they are equal
     * does not add its own record; it serializes the list to JSON and reports it instead. Example:
     * calls with (3,1), (3,2) and (3,3) store two records and send a JSON array of two.
     */
    private RecordListener recordListener = new RecordListener() {
        @Override
        public void record(Record record, int allnum, int mun) {
            if (allnum != mun) {
                allchildAttribute.add(record);
            } else {
                isFirst = true;
                Gson gson = new Gson();
                String atrs = gson.toJson(allchildAttribute);
                // Reports with adId, uuid and the JSON string; nativeListener must be set by then,
                // or this throws NullPointerException.
                nativeListener.show("kj", adId, uuid, atrs, "", "xxl", nativeUuid);
            }
        }
    };


    public String getWebUrl() {
        return webUrl;
    }


    /**
     * getLocalVisibleRect returns false when no part of the view is on screen. The result is true
     * only when the visible height reaches the measured height: a measured 300 px with 180 px
     * visible gives false. Width is not checked, so a view cut off at the side still counts.
     */
    public boolean getVisible(View view) {
        // 获取 view 的矩形区域
        Rect rect = new Rect();
        boolean visible = view.getLocalVisibleRect(rect);
        // 获取 view 的可见高度
        int visibleHeight = rect.height();
        // 获取 view 的测量高度
        int height = view.getMeasuredHeight();

        return visible && visibleHeight >= height;
    }

    /**
     * Adds a pre-draw listener that tests the view before each frame until the view is first shown
     * and fully visible. The listener is removed only at that point, whatever switch_xxl holds.
     */
    @Override
    public void recordImpression(final View nativeView) {

        // 添加一个 OnPreDrawListener
        nativeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // 获取 view 的可见状态
                boolean isVisible = nativeView.getVisibility() == View.VISIBLE && nativeView.isShown();
                // isShown also requires every ancestor to be visible, so all three checks must
                // pass on the same frame before anything is reported.
                boolean isVisibleEnough = getVisible(nativeView);

                // 判断是否达到曝光条件
                if (isVisible && !isFirst && isVisibleEnough) {

                    // isFirst is set before the walk starts, so the walk is not started a second
                    // time while its report through recordListener is still pending.
                    // recordListener sets it again when it reports.
                    if ("kj".equals(switch_xxl)) {

                        isFirst = true;

                        ViewTreeUtil.collectViewRecords(ViewTreeUtil.getAllChildViews(nativeView), recordListener);


                    } else if ("bd".equals(switch_xxl)) {

                    } else if ("tt".equals(switch_xxl)) {
                        // The whole view is passed as both the click views and the creative views,
                        // and the TTFeedAd callbacks then report show and click. nativeView must
                        // be a ViewGroup, or the cast throws. If nativeResponse is not a TTFeedAd,
                        // nothing is registered, yet isFirst stays true and the listener is still
                        // removed.
                        isFirst = true;
                        List<View> clickViews = new ArrayList<>();
                        clickViews.add(nativeView);
                        if (getNativeResponse() instanceof TTFeedAd) {
                            ((TTFeedAd) getNativeResponse()).registerViewForInteraction((ViewGroup) nativeView, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {
                                    // Both click callbacks send the same report, so a normal click
                                    // and a creative click look alike to the listener. tt reports
                                    // carry adId 0 and uuid "0", with adZoneId as the fifth
                                    // argument where the kj path sends an empty string.
                                    if (ad != null) {
                                        nativeListener.click("tt", 0, "0", "", adZoneId, "xxl", nativeUuid);
                                        Log.i("msg", "click1");

                                    }
                                }

                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {
                                    if (ad != null) {
                                        nativeListener.click("tt", 0, "0", "", adZoneId, "xxl", nativeUuid);
                                        Log.i("msg", "click2");

                                    }
                                }


                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    if (ad != null) {
                                        // On this path the show report comes from the TTFeedAd
                                        // callback, not from the pre-draw check itself.
                                        nativeListener.show("tt", 0, "0", "", adZoneId, "xxl", nativeUuid);
                                    }
                                }


                            });
                        }

                    }

                    // 移除 OnPreDrawListener
                    nativeView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets every frame draw; the listener only observes.
                return true;
            }
        });
    }


    /**
     * Callback passed to ViewTreeUtil.collectViewRecords; the call in which allnum equals mun is
     * treated as the last one.
     */
    public interface RecordListener {
        void record(Record record, int allnum, int mun);
    }


    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }


    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setAdMode(String adMode) {
        this.adMode = adMode;
    }

    public String getAdMode() {
        return adMode;
    }

    public void setSwitch_xxl(String switch_xxl) {
        this.switch_xxl = switch_xxl;
    }

    @Override
    public String toString() {
        // Leaves out the listeners, isFirst and the collected records.
        return "NativeElementData{" + "adId=" + adId + ", picUrl='" + picUrl + '\'' + ", iconUrl='" + iconUrl + '\'' + ", adName='" + adName + '\'' + ", adInfo='" + adInfo + '\'' + ", isDownApp='" + isDownApp + '\'' + ", clickUrl='" + clickUrl + '\'' + ", appName='" + appName + '\'' + ", kjAdLogo='" + kjAdLogo + '\'' + ", brandName='" + brandName + '\'' + ", targetPack='" + targetPack + '\'' + ", picurls=" + picurls + ", uuid='" + uuid + '\'' + ", adZoneId='" + adZoneId + '\'' + ", webUrl='" + webUrl + '\'' + ", adMode='" + adMode + '\'' + ", switch_xxl='" + switch_xxl + '\'' + ", nativeResponse=" + nativeResponse + ", nativeUuid='" + nativeUuid + '\'' + '}';
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public String getNativeUuid() {
        return nativeUuid;
    }

    public Object getNativeResponse() {
        return nativeResponse;
    }

    /**
     * The last parameter, named TTFeedAd, is stored as nativeResponse; pass null for ads that
     * handleClick should handle. webUrl, adMode, switch_xxl, nativeUuid and the listener stay
     * unset.
     */
    public NativeElementData(int adId, String picUrl, String iconUrl, String adName, String adInfo, String isDownApp, String clickUrl, String appName, String kjAdLogo, String brandName, String targetPack, List<String> picurls, String uuid, String adZoneId, Object TTFeedAd) {
        this.adId = adId;
        this.picUrl = picUrl;
        this.iconUrl = iconUrl;
        this.adName = adName;
        this.adInfo = adInfo;
        this.isDownApp = isDownApp;
        this.clickUrl = clickUrl;
        this.appName = appName;
        this.kjAdLogo = kjAdLogo;
        this.brandName = brandName;
        this.targetPack = targetPack;
        this.picurls = picurls;
        this.uuid = uuid;
        this.adZoneId = adZoneId;
        this.nativeResponse = TTFeedAd;
    }


    public NativeElementData() {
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

    public String getAppName() {
        return appName;
    }

    @Override
    public String getKjAdLogo() {
        return kjAdLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTargetPack() {
        return targetPack;
    }


    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getAdId() {
        return adId;
    }


    public String isDownApp() {
        return isDownApp;
    }

    public void setDownApp(String downApp) {
        isDownApp = downApp;
    }

    @Override
    public View getView() {
        return null;
    }


    @Override
    public List<String> getPicUrls() {
        return picurls;
    }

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
     * Acts only when nativeResponse is null, so TTFeedAd clicks go through the registration in
     * recordImpression instead. An isDownApp of "1" starts a download; any other value, null
     * included, opens AppActivity with the click url and ad name as extras.
     */
    @Override
    public void handleClick(View view) {
        if (getNativeResponse() == null) {
            if ("1".equals(isDownApp)) {
                // The app name becomes the file name and clickUrl the download url; length and
                // finished start at 0.
                FileInfo fileInfo = new FileInfo(adId, clickUrl, appName, 0, 0, targetPack);
                download.down(view.getContext(), fileInfo);//下载应用

            } else {
                Intent intent = new Intent(view.getContext(), AppActivity.class);
                intent.putExtra("bravonor_adUrl", clickUrl);
                intent.putExtra("bravonor_adTitle", adName);
                view.getContext().startActivity(intent);

            }
            // The click is reported after either branch; nativeListener must be set, or this
            // throws NullPointerException.
            nativeListener.click("kj", adId, uuid, "", "", "xxl", nativeUuid);


        }


    }
}
