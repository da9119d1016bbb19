/*
 * Drives the ad SDK's loaders and helpers against a local ad server and records what their
 * listeners receive. Each test builds listeners with Heard.by, which appends the callbacks to the
 * heard or reports lists, then waits with Settle.until for the expected entries. The
 * zone-to-source mapping is set per zone through "adserver.zone.<zone>" system properties;
 * AdServer.EVENTS collects what the server saw, such as reported exceptions. lastVideoShowTime in
 * PrefUtils controls the ad-free window: a recent value makes the video loaders fail at once with
 * the ad-free message. The last two tests cover the download-progress store and resource URL
 * requests.
 */
package com.bravonor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Interface.SkipVideoADListener;
import com.bravonor.adsdk.TXAd.TxFullScreenVideoAd;
import com.bravonor.adsdk.TXAd.TxNativeAd;
import com.bravonor.adsdk.TXAd.TxNativeModelAd2;
import com.bravonor.adsdk.Tools.KjRewardVideoADSw;
import com.bravonor.adsdk.Tools.KjVideoAD;
import com.bravonor.adsdk.Utils.PrefUtils;
import com.bravonor.adsdk.d.ApiRequest;
import com.bravonor.adsdk.f.ThreadInfoDaoImpl;
import com.bravonor.adsdk.jy.JySplashLoader;
import com.bravonor.adsdk.kuaishou.DrawAdLoader;
import com.bravonor.adsdk.kuaishou.FeedAdLoader;
import com.bravonor.adsdk.kuaishou.FullScreenVideoLoader;
import com.bravonor.adsdk.kuaishou.RewardVideoLoader;
import com.bravonor.adsdk.kuaishou.SplashAdLoader;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.DrawModelListener;
import com.bravonor.game.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.game.adsdk.Interface.RewardStateListener;
import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.bravonor.game.adsdk.api.Interface.ReqCallBack;
import com.bravonor.game.adsdk.bean.DrawSlot;
import com.bravonor.game.adsdk.bean.ThreadInfo;
import com.bravonor.game.adsdk.center.AdCenter;
import com.bravonor.game.adsdk.view.roundView;
import com.cat.simulation.Settle;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.AdServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AdsdkTest {
    Activity activity;
    FrameLayout screen;
    /**
     * heard collects the first listener's callbacks and reports the second's; copy-on-write lists
     * because callbacks can arrive from SDK threads while the test reads them.
     */
    List<String> heard = new CopyOnWriteArrayList<>();
    List<String> reports = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // The server event log is shared across tests, so it is emptied before each one.
        AdServer.EVENTS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
        // Both SDKs are initialised with app ids before any loader is built, since the loaders
        // depend on them.
        AdCenter.getInstance(activity).initKSSDK(activity, "6001");
        GDTADManager.getInstance().initWith(activity, "1101");
    }

    private boolean failed() {
        // True once any failure entry is heard; failures carry their message after
        // "videoAdFailed".
        return heard.stream().anyMatch(h -> h.startsWith("videoAdFailed"));
    }

    /** KjVideoAD as a host uses it: load, say yes to watching, wait for the video, show it, watch it, close it. */
    private void watch(String zone) throws Exception {
        // The last argument enables the confirmation dialog that the next steps answer.
        KjVideoAD ad = new KjVideoAD(activity, zone, Heard.by(SkipVideoADListener.class, heard), true);
        ad.loadAdVideo();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog queues the load on the main looper; idling runs it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The zone and the heard list form the failure message, so a stuck step shows how far the
        // callbacks got.
        assertTrue(zone + heard, Settle.until(() -> heard.contains("videoCached")));
        ad.show();
        assertTrue(zone + heard, Settle.until(() -> heard.contains("videoRewardVerify")));
        // Dismissing the latest dialog closes the video, which should produce videoAdClose.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(zone + heard, Settle.until(() -> heard.contains("videoAdClose")));
    }

    @Test
    public void kjVideoADPlaysARewardedVideoFromEachSourceAndGrantsTheAdFreeTime() throws Exception {
        for (String source : new String[]{"tt", "tx", "ks", "bd"}) {
            heard.clear();
            // Reset to 0 so the ad-free window from the previous source does not block this run.
            PrefUtils.putLong(activity, "lastVideoShowTime", 0);
            System.setProperty("adserver.zone.video_" + source, source);
            watch("video_" + source);
            assertTrue(source + heard, heard.contains("videoSureClick") && !failed());
            // A completed watch stores a show time, which starts the ad-free window.
            assertTrue(source, PrefUtils.getLong(activity, "lastVideoShowTime") > 0);
            // After the video closes, an exit dialog is left showing.
            assertTrue("the exit dialog", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
        heard.clear();
        // Loading again right after a watch falls inside the ad-free window: the failure comes
        // straight back with the ad-free message and nothing else.
        new KjVideoAD(activity, "video_tt", Heard.by(SkipVideoADListener.class, heard), true).loadAdVideo();
        assertEquals(List.of("videoAdFailed:您已获得30分钟免广告权益"), heard);
    }

    @Test
    public void theSpareSourceIsTriedOnceAndOnlyTheLastFailureIsTold() throws Exception {
        // The zone lists a primary and a spare source: tt with the bad slot fails, ks succeeds,
        // and no failure reaches the listener.
        System.setProperty("adserver.zone.video_spare", "tt:bad|ks");
        watch("video_spare");
        assertFalse(heard.toString(), failed());

        heard.clear();
        PrefUtils.putLong(activity, "lastVideoShowTime", 0);
        // Both sources fail here (ks with slot 0), yet exactly one failure is told and the server
        // logs ks's exception.
        System.setProperty("adserver.zone.video_none", "tt:bad|ks:0");
        new KjVideoAD(activity, "video_none", Heard.by(SkipVideoADListener.class, heard), true).loadAdVideo();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Settle.until(() -> AdServer.EVENTS.contains("exception:ks")));
        assertEquals(heard.toString(), 1, heard.stream().filter(h -> h.startsWith("videoAdFailed")).count());
    }

    @Test
    public void kjRewardVideoADSwPlaysTheSwVideoToItsReward() throws Exception {
        // The sw source should show, complete and grant the reward.
        System.setProperty("adserver.zone.sw_zone", "sw");
        new KjRewardVideoADSw(activity, "sw_zone", Heard.by(RewardVideoADListener.class, heard)).load();
        assertTrue(heard.toString(), Settle.until(() -> heard.contains("videoADShow")));
        assertTrue(heard.toString(), Settle.until(() -> heard.contains("videoPlayComplete") && heard.contains("videoRewardVerify")));

        // A bad slot makes the server's message reach the listener and the failure get reported as
        // an sw exception.
        System.setProperty("adserver.zone.sw_zone", "sw:bad");
        heard.clear();
        new KjRewardVideoADSw(activity, "sw_zone", Heard.by(RewardVideoADListener.class, heard)).load();
        assertTrue(heard.toString(), Settle.until(() -> heard.contains("videoAdFailed:no ad for slot bad")));
        assertTrue(Settle.until(() -> AdServer.EVENTS.contains("exception:sw")));
        // A show time of now puts the next load in the ad-free window, so it fails at once with
        // only that message.
        PrefUtils.putLong(activity, "lastVideoShowTime", System.currentTimeMillis());
        heard.clear();
        new KjRewardVideoADSw(activity, "sw_zone", Heard.by(RewardVideoADListener.class, heard)).load();
        assertEquals(List.of("videoAdFailed:您已获得30分钟免广告权益"), heard);
    }

    @Test
    public void eachKuaishouLoaderReachesItsListener() throws Exception {
        // The Kuaishou loaders start loading in their constructors; the test only constructs them
        // and waits for the callbacks.
        new RewardVideoLoader(activity, Heard.by(RewardVideoADListener.class, heard), "7001", "", Heard.by(RewardStateListener.class, reports), 1);
        assertTrue(heard.toString(), Settle.until(() -> heard.contains("videoCached") && reports.contains("readyShow")));

        heard.clear();
        new FullScreenVideoLoader(activity, "7002", Heard.by(KjFullScreenVideoAdInteractionListener.class, heard), Heard.by(RewardStateListener.class, reports), "", 1);
        assertTrue(heard.toString(), Settle.until(() -> heard.contains("onFullVideooCached")));

        heard.clear();
        new FeedAdLoader(activity, "7003", Heard.by(NativeModelListener.class, heard), Heard.by(ModelListener.class, reports), 2, "", 1);
        assertTrue(heard.toString(), Settle.until(() -> heard.contains("reqSuccess")));

        heard.clear();
        // A draw slot asking for 2 ads in zone 7004.
        DrawSlot slot = new DrawSlot.Builder().setAdZoneId("7004").setAdNum(2).build();
        new DrawAdLoader(activity, "7004", slot, Heard.by(DrawModelListener.class, heard), Heard.by(NativeListener.class, reports));
        assertTrue(heard.toString(), Settle.until(() -> heard.contains("onNativeDrawAdLoad")));

        heard.clear();
        roundView skip = new roundView(activity);
        new SplashAdLoader(activity, "7005", Heard.by(KjSplashAdListener.class, heard), Heard.by(AdStateListener.class, reports), screen, "", 1, skip);
        assertTrue(heard.toString(), Settle.until(() -> heard.contains("onAdShow")));
        // Advancing the main-looper clock 6 seconds runs out the splash countdown, after which the
        // splash reports its dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(heard.toString(), heard.contains("onAdDismiss"));

        heard.clear();
        // Zone "0" is expected to end in a failure callback.
        new RewardVideoLoader(activity, Heard.by(RewardVideoADListener.class, heard), "0", "", Heard.by(RewardStateListener.class, reports), 1);
        assertTrue(heard.toString(), Settle.until(this::failed));
    }

    @Test
    public void theImeiadxSplashShowsCountsDownAndSkips() throws Exception {
        roundView skip = new roundView(activity);
        // The splash should attach exactly one view to the container and report show:jt.
        new JySplashLoader(activity, "8001", "", Heard.by(KjSplashAdListener.class, heard), screen, Heard.by(AdStateListener.class, reports), skip, 1);
        assertTrue(Settle.until(() -> heard.contains("onAdShow") && screen.getChildCount() == 1));
        assertTrue(reports.toString(), reports.contains("show:jt"));
        // The skip view shows the 跳过 label followed by the countdown.
        assertTrue(skip.getText().toString().startsWith("跳过"));
        skip.performClick();
        // Skipping dismisses the splash at once, so heard holds exactly the show and the
        // dismissal.
        assertEquals(List.of("onAdShow", "onAdDismiss"), heard);
    }

    @Test
    public void theGdtLoadersOfThisTreeReachTheirListeners() throws Exception {
        // Each GDT loader starts loading in its constructor, like the Kuaishou ones.
        new TxFullScreenVideoAd(activity, "1101", "3001", Heard.by(KjFullScreenVideoAdInteractionListener.class, heard), Heard.by(RewardStateListener.class, reports), "", 1);
        assertTrue(heard.toString(), Settle.until(() -> heard.contains("onFullVideooCached") && reports.contains("readyShow")));

        heard.clear();
        new TxNativeAd(activity, Heard.by(NativeAdListener2.class, heard), Heard.by(NativeListener.class, reports), "1101", "3002", 2);
        assertTrue(heard.toString(), Settle.until(() -> heard.contains("reqSuccess")));

        heard.clear();
        new TxNativeModelAd2(activity, Heard.by(NativeModelListener.class, heard), Heard.by(ModelListener.class, reports), "1101", "3003", 300, 200, 2, "", 1);
        assertTrue(heard.toString(), Settle.until(() -> heard.contains("reqSuccess")));
    }

    @Test
    public void theDownloadProgressStoreKeepsAndUpdatesRows() throws Exception {
        ThreadInfoDaoImpl store = new ThreadInfoDaoImpl(activity);
        ThreadInfo row = new ThreadInfo();
        row.setUrl("http://ad.example/apk/a.apk");
        row.setEnd(999);
        store.insert(row);
        // 3,000,000,000 exceeds the int range, so reading it back whole shows progress is stored
        // as a long.
        store.updateProgress("http://ad.example/apk/a.apk", 0, 3_000_000_000L, 1);
        List<ThreadInfo> rows = store.findByUrl("http://ad.example/apk/a.apk");
        assertEquals(1, rows.size());
        assertEquals("progress past 2 GB reads back whole", 3_000_000_000L, rows.get(0).getFinished());
        assertEquals(1, rows.get(0).getDowning());
        // A URL with no rows gives an empty list, not null.
        assertTrue(store.findByUrl("http://ad.example/apk/b.apk").isEmpty());

        // An array slot lets the lambda hand back a throwable, since it cannot assign a local
        // variable.
        Throwable[] failure = {null};
        // Updates from a second thread while this thread reads the same URL; any exception in the
        // writer fails the test after join.
        Thread writer = new Thread(() -> {
            try {
                for (int i = 0; i < 300; i++) {
                    store.updateProgress("http://ad.example/apk/a.apk", 0, i, 1);
                }
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        writer.start();
        for (int i = 0; i < 300; i++) {
            store.findByUrl("http://ad.example/apk/a.apk");
        }
        writer.join();
        assertEquals(null, failure[0]);
        store.deleteByUrl("http://ad.example/apk/a.apk");
        // Deleting by URL removes the row, so the same lookup then comes back empty.
        assertTrue(store.findByUrl("http://ad.example/apk/a.apk").isEmpty());
    }

    @Test
    public void eachResourceUrlIsRequested() throws Exception {
        ApiRequest.getWithResourceUrls(activity, new String[]{"http://ad.example/img/a.png", "http://ad.example/img/b.png"}, "", Heard.by(ReqCallBack.class, heard));
        // Two URLs should give one callback each.
        assertTrue(heard.toString(), Settle.until(() -> heard.size() == 2));
        // An empty array must produce no callback: after waiting and draining the main looper the
        // count is still 2.
        ApiRequest.getWithResourceUrls(activity, new String[0], "", Heard.by(ReqCallBack.class, heard));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(heard.toString(), 2, heard.size());
    }
}
