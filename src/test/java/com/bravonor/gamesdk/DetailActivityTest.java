/*
 * Drives the JavaScript bridge of DetailActivity for banner, interstitial and reward video ads.
 * Each bridge call is made on the activity directly. Each answer is read from the scripts that
 * PageScripts records, in the form index:callJS("type","result"). A banner requested before
 * initBanner answers with an error; after init, each init and show call answers success.
 */
package com.bravonor.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bravonor.gamesdk.activity.DetailActivity;
import com.bravonor.gamesdk.beans.GameInfo;
import com.bravonor.gamesdk.center.GameCenter;
import com.cat.simulation.Settle;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;


import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Builds the exact script, for example index:callJS("banner","success"), and waits until one
     * copy is removed from RUN. Each answer therefore satisfies only one check, and a repeated
     * answer must be run again.
     */
    private static boolean answered(ShadowWebView web, String type, String result) throws InterruptedException {
        String call = "index:callJS(\"" + type + "\",\"" + result + "\")";
        return Settle.until(() -> PageScripts.RUN.remove(call));
    }

    @Test
    public void eachBridgeMessageReachesItsAdAndAnswersThePage() throws Exception {
        StandIns.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The center is started before the detail screen is built from a GameInfo parsed from
        // JSON, with id 101, a game URL and portrait orientation.
        GameCenter.getInstance(host).startGameCenter("GAME_CENTER_APP_ID", "game_zone");
        GameInfo game = new Gson().fromJson("{\"id\":101,\"gameUrl\":\"http://game.example/play/101.html\",\"deviceOrientation\":\"portrait\"}", GameInfo.class);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(host, DetailActivity.class).putExtra("gameInfo", game)).setup().windowFocusChanged(true).get();
        ShadowWebView web = shadowOf(detail.mWebView);
        // The activity itself is the object the page reaches under the name playVideo.
        assertSame(detail, web.getJavascriptInterface("playVideo"));

        detail.sendMessage("banner");
        assertTrue(answered(web, "banner", "error:banner初始化失败"));

        detail.initAD("initBanner");
        assertTrue(answered(web, "initBanner", "success"));
        detail.sendMessage("banner");
        assertTrue(answered(web, "banner", "success"));
        // After a successful banner call, the banner container is visible and holds exactly one
        // view.
        assertEquals(View.VISIBLE, detail.ll_banner.getVisibility());
        assertEquals(1, detail.ll_banner.getChildCount());
        Throwable[] failure = {null};
        // hideBanner is sent from a separate thread, since WebView calls JavaScript interface
        // methods off the main thread. Any throwable is kept and asserted null once the banner has
        // turned GONE.
        Thread bridge = new Thread(() -> {
            try {
                detail.sendMessage("hideBanner");
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        assertTrue(Settle.until(() -> detail.ll_banner.getVisibility() == View.GONE));
        assertEquals(null, failure[0]);

        detail.initAD("initInterstitial");
        assertTrue(answered(web, "initInterstitial", "success"));
        detail.sendMessage("interstitial");
        // The interstitial's answer is awaited only after its dialog has been dismissed; the
        // reward video below follows the same pattern.
        assertTrue(Settle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(answered(web, "interstitial", "success"));

        detail.initAD("initRewardVideo");
        assertTrue(answered(web, "initRewardVideo", "success"));
        detail.sendMessage("rewardVideo");
        assertTrue(Settle.until(() -> ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(answered(web, "rewardVideo", "success"));
    }
}
