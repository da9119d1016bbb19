/*
 * Runs an H5 game in a full-screen WebView and connects the page to the ad SDK. The page calls
 * initAD to load a banner, an interstitial or a rewarded video. Each ad listener reports back
 * through callJs and, once the ad is loaded, adds its type to readyAds. The page then calls
 * sendMessage, which takes one ready entry through consumeReadyAd and has messageHandler show that
 * ad on the main thread. bannerState and updateBannerVisibility hide the banner while a
 * full-screen ad is up and put it back afterwards. reportGameEvent sends a startGame report from
 * onCreate and an endGame report from onDestroy.
 */
package com.bravonor.gamesdk.activity;

import sdk.game.core.net.callback.ResultCallback;
import sdk.game.core.net.HttpRequestHelper;
import sdk.game.core.net.client.ApiClient;
import sdk.game.core.util.AppConfig;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravonor.game.adsdk.Interface.BannerAdListener;
import com.bravonor.game.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.bravonor.game.adsdk.Tools.Banner;
import com.bravonor.game.adsdk.Tools.KjInterstitialAd;
import com.bravonor.game.adsdk.Tools.KjRewardVideoAD;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.beans.GameInfo;
import com.bravonor.gamesdk.global.GlobalConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5游戏详情页
 */
public class DetailActivity extends Activity implements ResultCallback, View.OnClickListener {

    /**
     * Wall-clock milliseconds, set in onCreate and onDestroy and sent with every report. endTime
     * is still null when startGame is reported.
     */
    public Long startTime;
    public Long endTime;
    public WebView mWebView;
    public ImageView mGameClose;
    public View mView;
    public LinearLayout ll_banner;
    public GameInfo mGameInfo;
    /**
     * Set by applyOrientation and passed to KjInterstitialAd when an interstitial is created. The
     * height is 0 in both orientations.
     */
    public int adHeight = 0;
    public int adWidth = 0;

    //游戏上报方式
    public int moduleId = 0;// 模块id
    public int templateId = 0;// 模板id
    public KjInterstitialAd insertAndroidAd;
    public KjRewardVideoAD kjrewardADVideo;
    /**
     * Counts load failures in a row for the interstitial and the rewarded video, and goes back to
     * 0 on a successful load. A reload happens only while the count is at most 5. Counts 0 through
     * 5 give six automatic reloads; the seventh failure in a row stops retrying.
     */
    public int failAD;
    public int failVideoAD;
    /**
     * Chosen by applyOrientation and passed to KjRewardVideoAD. It stays empty until
     * applyOrientation runs, which onCreate does before the page can call initAD.
     */
    public String videoType = "";

    /**
     * 游戏数据上报
     */
    public void reportGameEvent(String type) {
        // Adds the report fields to the base request params, encrypts the JSON text and posts it
        // under the name "params".
        int gameId = mGameInfo.getId();

        // 模板，模块，appID，gameID
        JSONObject params = HttpRequestHelper.buildBaseParams(this);
        String jsonStr;
        // If no base params are available, an empty string is still encrypted and sent.
        if (params == null) {
            jsonStr = "";
        } else {
            try {
                params.put("action", "gameReport");
                params.put("gameId", gameId);
                params.put("type", type);
                params.put("appID", AppConfig.appID);
                params.put("codeZoneId", AppConfig.codeZoneId);
                params.put("templateId", templateId);
                params.put("moduleId", moduleId);
                params.put("startTime", startTime);
                params.put("endTime", endTime);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            jsonStr = params.toString();
        }
        String encrypt = HttpRequestHelper.encrypt(jsonStr);

        Map<String, String> map = new HashMap<>();
        map.put("params", encrypt);
        // Uses request code 2. onDataLoaded and onDataError are empty, so the server's reply is
        // discarded.
        ApiClient.request(2, "api/game/v1/gameReport", map, DetailActivity.this);
    }

    //适配横竖屏
    public void applyOrientation() {
        if ("landscape".equals(mGameInfo.getDeviceOrientation())) {
            //横屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // Banner width in pixels is GlobalConstants.Width / 2.6 treated as dp. For example,
            // 360 / 2.6 ≈ 138.46 dp, which at density 3 gives 415.38, truncated to 415 px. The
            // banner is pinned bottom-centre.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GlobalConstants.Width / 2.6f, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            ll_banner.setLayoutParams(layoutParams);

            videoType = "rewardVideoLandscape";
            // Interstitials are requested 300 wide in landscape and GlobalConstants.Width wide in
            // portrait.
            adWidth = 300;
            adHeight = 0;
        } else {
            videoType = "rewardVideoPortrait";
            adWidth = com.bravonor.gamesdk.global.GlobalConstants.Width;
            adHeight = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail);
        // Taken before any loading, so the reported duration includes page load time.
        startTime = System.currentTimeMillis();
        mGameClose = (ImageView) findViewById(R.id.iv_game_close);
        mGameClose.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.wb_game);
        ll_banner = (LinearLayout) findViewById(R.id.ll_banner);

        moduleId = getIntent().getIntExtra("moduleId", 0);
        templateId = getIntent().getIntExtra("templateId", 0);
        mGameInfo = (GameInfo) this.getIntent().getSerializableExtra("gameInfo");

        // Must come after ll_banner and mGameInfo are assigned, because applyOrientation reads
        // both.
        applyOrientation();
        setupWebView();

        mWebView.loadUrl(mGameInfo.getGameUrl());

        // A synchronized list, because the JS bridge thread and the ad callbacks both change it.
        readyAds = Collections.synchronizedList(new ArrayList<String>());

        if (mGameInfo != null) {
            reportGameEvent("startGame");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_game_close) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the endGame report, which reads it.
        endTime = System.currentTimeMillis();
        if (mWebView != null) {
            mWebView.destroy();
        }

        if (mGameInfo != null) {
            reportGameEvent("endGame");
        }
        // Clearing these makes the null checks in messageHandler and the listeners skip any later
        // show or reload.
        insertAndroidAd = null;
        kjrewardADVideo = null;
    }

    //已加载完成、可以展示的广告类型
    public List<String> readyAds;

    /**
     * Called by the page as playVideo.sendMessage. "hideBanner" hides the banner. Any other type
     * must have a ready entry, which is used up; otherwise an error message is sent back to the
     * page under that type.
     */
    @JavascriptInterface
    public void sendMessage(String type) {
        if ("hideBanner".equals(type)) {
            // The page calls in on its own thread; views change on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ll_banner.setVisibility(View.GONE);
                }
            });
        } else {
            if (consumeReadyAd(type)) {
                if ("rewardVideo".equals(type)) {
                    messageHandler.sendEmptyMessage(2);
                }
                if ("interstitial".equals(type)) {
                    messageHandler.sendEmptyMessage(3);
                }
                if ("banner".equals(type)) {
                    messageHandler.sendEmptyMessage(4);
                }
            } else {
                callJs(type, "error:" + type + "初始化失败");
            }
        }
    }

    /**
     * Removes only the first matching entry and reports whether one was found. For example,
     * ["banner","banner"] becomes ["banner"] after one call. The lock is needed because the search
     * and the removal must happen as one step; a synchronized list only locks single calls.
     */
    public boolean consumeReadyAd(String type) {
        boolean contains = false;
        synchronized (readyAds) {
            for (int i = 0; i < readyAds.size(); i++) {
                if (type.equals(readyAds.get(i))) {
                    contains = true;
                    readyAds.remove(i);
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * Called by the page as playVideo.initAD. Unknown types are ignored. A new SDK object replaces
     * any earlier one, and its result comes back through the matching listener. The banner object
     * is not kept; its view arrives through bannerListener.AdView.
     */
    @JavascriptInterface
    public void initAD(String type) {
        switch (type) {
            case ("initBanner"):
                new com.bravonor.game.adsdk.Tools.Banner(this, AppConfig.codeZoneId, mGameInfo.getId(), bannerListener);
                break;
            case ("initRewardVideo"):
                kjrewardADVideo = new KjRewardVideoAD(this, AppConfig.codeZoneId, videoType, mGameInfo.getId(), rewardlistener);
                kjrewardADVideo.load();
                break;
            case ("initInterstitial"):
                Log.i("download", "loadInterstitialAd");
                insertAndroidAd = new KjInterstitialAd(this, AppConfig.codeZoneId,
                        adWidth, adHeight, mGameInfo.getId(),
                        interstitialADListener);
                insertAndroidAd.loadAd();
                break;
        }
    }

    //在主线程展示广告：2 激励视频，3 插屏，4 banner
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (kjrewardADVideo != null) {
                        kjrewardADVideo.show();
                    }
                    break;
                case 3:
                    if (insertAndroidAd != null) {
                        insertAndroidAd.showAd();
                    }

                    break;
                case 4:
                    callJs("banner", "success");
                    if (mView.getParent() != null) {
                        ((ViewGroup) mView.getParent()).removeAllViews();
                    }
                    ll_banner.setVisibility(View.VISIBLE);
                    ll_banner.addView(mView);
                    bannerState = 1;
                    break;
            }
        }
    };
    /**
     * 0 until message 4 first shows a banner, then 1 for the rest of the activity. While it is 0,
     * updateBannerVisibility does nothing.
     */
    public int bannerState = 0;
    public BannerAdListener bannerListener = new BannerAdListener() {
        @Override
        public void onAdShow() {
            Log.i("ADstate", "onAdShow");
            // Marks the loaded banner as ready; it is only placed in the layout when the page
            // sends "banner".
            readyAds.add("banner");
            callJs("initBanner", "success");
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void AdView(View ad) {
            // Kept so that message 4 and updateBannerVisibility can attach it later.
            mView = ad;
        }

        @Override
        public void onFailed(String reason) {
            // Banner failures are reported to the page but not retried.
            callJs("banner", "error:" + reason);

        }
    };
    //插屏广告的回调接口
    public KjInterstitialADListener interstitialADListener = new KjInterstitialADListener() {

        @Override
        public void onReady() {
            failAD = 0;
            callJs("initInterstitial", "success");
            readyAds.add("interstitial");
        }


        @Override
        public void onAdShow() {
            Log.i("ADstate", "插屏：show");
            // Hides the banner while the interstitial covers the screen.
            updateBannerVisibility(0);
        }

        @Override
        public void onFailed(String reason) {
            callJs("interstitial", "error:" + reason);
            Log.i("ADstate", "插屏：" + reason);
            if (failAD <= 5) {
                if (insertAndroidAd != null) {
                    insertAndroidAd.loadAd();
                }
            }
            failAD++;
        }

        @Override
        public void onAdDismiss() {
            Log.i("ADstate", "插屏：dismiss");
            // Puts the banner back, tells the page it succeeded and loads the next interstitial so
            // another one can become ready. This reload does not touch failAD.
            updateBannerVisibility(1);
            callJs("interstitial", "success");
            if (insertAndroidAd != null) {
                insertAndroidAd.loadAd();
            }
        }

        @Override
        public void onAdClick() {
            Log.i("ADstate", "插屏：click");
        }
    };
    //激励视频广告的回调接口
    public RewardVideoADListener rewardlistener = new RewardVideoADListener() {

        @Override
        public void videoADShow() {
            // Hides the banner during playback; videoAdClose brings it back.
            updateBannerVisibility(0);
        }


        @Override
        public void videoAdClose() {
            Log.i("ADstate", "激励视频关闭");
            updateBannerVisibility(1);
            // Success is sent when the video closes. The next video is loaded in
            // videoPlayComplete.
            callJs("rewardVideo", "success");
        }


        @Override
        public void videoPlayComplete() {
            if (kjrewardADVideo != null) {
                kjrewardADVideo.load();
            }
        }


        @Override
        public void videoAdFailed(String reason) {
            Log.i("ADstate", "激励视频错误：" + reason);
            callJs("rewardVideo", "error:" + reason);
            if (failVideoAD <= 5) {
                if (kjrewardADVideo != null) {
                    kjrewardADVideo.load();
                }
            }
            failVideoAD++;
        }


        @Override
        public void videoLoadSuccess() {
        }

        @Override
        public void videoCached() {
            failVideoAD = 0;
            callJs("initRewardVideo", "success");
            // Only a cached video is marked ready for sendMessage("rewardVideo").
            readyAds.add("rewardVideo");
        }

        @Override
        public void videoADClick() {

        }
    };

    /**
     * Posts to the WebView so evaluateJavascript runs on the UI thread whatever thread calls it.
     * Both arguments are JSON-quoted. For example, callJs("banner","success") evaluates
     * index:callJS("banner","success"). The return value is ignored.
     */
    public void callJs(final String type, final String callback) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("index:callJS(" + JSONObject.quote(type) + "," + JSONObject.quote(callback) + ")", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object o) {
                    }
                });
            }
        });
    }

    @Override
    public void onDataLoaded(int request, Object result) {

    }

    @Override
    public void onDataError(int request, String msg) {

    }

    /**
     * 1 restores the banner and 0 hides it. When restoring, one "banner" entry is removed,
     * matching the entry a reloaded banner adds in onAdShow, and mView (replaced by that reload's
     * AdView) is attached again. When hiding, an attached banner is removed and a new one is
     * requested.
     */
    public void updateBannerVisibility(int type) {
        if (bannerState == 1) {
            if (type == 1) {
                consumeReadyAd("banner");
                if (mView.getParent() != null) {
                    ((ViewGroup) mView.getParent()).removeAllViews();
                }
                ll_banner.setVisibility(View.VISIBLE);
                ll_banner.addView(mView);
            } else {
                ll_banner.setVisibility(View.GONE);
                if (ll_banner.getChildCount() != 0) {
                    ll_banner.removeAllViews();
                    //重新加载banner
                    new com.bravonor.game.adsdk.Tools.Banner(this, AppConfig.codeZoneId, mGameInfo.getId(), bannerListener);
                }
            }
        }
    }

    /**
     * Enables JavaScript and DOM storage and exposes this activity to the page as "playVideo",
     * which makes sendMessage and initAD callable from JS. Mixed content and third-party cookies
     * are allowed from API 21 on.
     */
    public void setupWebView() {
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setLayoutParams(lp2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true); //是否使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.addJavascriptInterface(this, "playVideo");
        mWebView.getSettings().setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A page with any SSL error is not loaded.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button is made visible once a page has finished loading.
                mGameClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i("111", error.getDescription().toString());
            }
        });
    }
}
