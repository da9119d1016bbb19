/*
 * Covers the other ad formats: each test sets a zone's source property, builds the ad with a
 * listener that records into heard or ads, polls with Settle.until, and checks AdServer.EVENTS for
 * show, click and exception entries. The full-screen video is played and then closed through its
 * dialog, feed and template feed ads are drawn into screen before their impressions are recorded,
 * unified and draw feeds must deliver the number of ads asked for, and the TT splash is driven by
 * advancing main looper time. setUp clears EVENTS and gives each test a focused activity whose
 * content is screen.
 */
package com.bravonor.game.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.DrawModelAd;
import com.bravonor.game.adsdk.Interface.DrawModelListener;
import com.bravonor.game.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.game.adsdk.Interface.KjSplashAdListener;
import com.bravonor.game.adsdk.Interface.NativeAdListener;
import com.bravonor.game.adsdk.Interface.NativeModelListener;
import com.bravonor.game.adsdk.Interface.NativeUnifiedAdData;
import com.bravonor.game.adsdk.Interface.NativeUnifiedLinstener;
import com.bravonor.game.adsdk.TTAd.TtSplashAd;
import com.bravonor.game.adsdk.Tools.BravonorDrawModelAd;
import com.bravonor.game.adsdk.Tools.BravonorNativeAd;
import com.bravonor.game.adsdk.Tools.BravonorNativeModelAd;
import com.bravonor.game.adsdk.Tools.BravonorNativeUnifiedAD;
import com.bravonor.game.adsdk.Tools.KjFullScreenVideoAd;
import com.bravonor.game.adsdk.activity.AppActivity;
import com.bravonor.game.adsdk.bean.DrawSlot;
import com.bravonor.game.adsdk.bean.NativeElementData;
import com.bravonor.game.adsdk.bean.NativeModelData;
import com.bravonor.game.adsdk.center.AdCenter;
import com.bravonor.game.adsdk.global.KJADSize;
import com.bravonor.game.adsdk.view.roundView;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cat.simulation.Settle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class FormatsTest {
    Activity activity;
    FrameLayout screen;
    List<String> heard = new ArrayList<>();
    /**
     * Each test casts these objects back to the type its feed delivers.
     */
    List<Object> ads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        AdServer.EVENTS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    /**
     * Only the callbacks these tests check add a word, while video clicks and skips record
     * nothing.
     */
    private KjFullScreenVideoAdInteractionListener videoListener() {
        return new KjFullScreenVideoAdInteractionListener() {
            public void onAdLoadSuccess() {
                heard.add("loaded");
            }

            public void onFullVideooCached() {
                heard.add("cached");
            }

            public void onAdShow() {
                heard.add("show");
            }

            public void onAdVideoClick() {
            }

            public void onAdClose() {
                heard.add("close");
            }

            public void onVideoComplete() {
                heard.add("complete");
            }

            public void onSkippedVideo() {
            }

            public void onFailed(String msg) {
                heard.add("failed");
            }
        };
    }

    @Test
    public void fullScreenVideoFromTtAndTxPlaysToItsEnd() throws Exception {
        for (String source : new String[]{"tt", "tx"}) {
            heard.clear();
            System.setProperty("adserver.zone.full_" + source, source);
            KjFullScreenVideoAd ad = new KjFullScreenVideoAd(activity, "full_" + source, videoListener());
            // The test waits for cached rather than loaded before calling show.
            assertTrue(source, Settle.until(() -> heard.contains("cached")));
            ad.show();
            assertTrue(source + heard, Settle.until(() -> heard.contains("complete")));
            // Dismissing the latest dialog after completion is what must lead to close being
            // heard.
            ShadowDialog.getLatestDialog().dismiss();
            assertTrue(source + heard, Settle.until(() -> heard.contains("close")));
            // For each source, show must have been heard and failed never.
            assertTrue(source, heard.contains("show") && !heard.contains("failed"));
        }
    }

    @Test
    public void theSpareSourceIsTriedOnceAndOnlyTheLastFailureIsTold() throws Exception {
        // tt is marked bad and tx follows, so loading must still reach cached with no failure
        // told.
        System.setProperty("adserver.zone.full_spare", "tt:bad|tx");
        new KjFullScreenVideoAd(activity, "full_spare", videoListener());
        assertTrue(Settle.until(() -> heard.contains("cached")));
        assertFalse(heard.contains("failed"));

        heard.clear();
        System.setProperty("adserver.zone.full_bad", "tt:bad|tx:bad");
        new KjFullScreenVideoAd(activity, "full_bad", videoListener());
        // With both sources bad, the test waits for failed and for the exception from tx, the last
        // one tried.
        assertTrue(Settle.until(() -> heard.contains("failed") && AdServer.EVENTS.contains("exception:tx")));
        // Two bad sources must produce exactly one failed and no other word.
        assertEquals(List.of("failed"), heard);
    }

    private NativeAdListener feedListener() {
        return new NativeAdListener() {
            public void reqSuccess(List<NativeElementData> list) {
                ads.addAll(list);
            }

            public void reqError(String msg) {
                heard.add("error");
            }
        };
    }

    /** The caller's own drawing of a feed ad, put on screen. */
    private LinearLayout draw(NativeElementData ad) {
        LinearLayout view = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        view.addView(title);
        screen.removeAllViews();
        screen.addView(view);
        return view;
    }

    @Test
    public void feedAdsFromKjAndTtReportTheirImpressionAndClick() throws Exception {
        // Only the tt feed zone is given a setting, and feed_kj has no property.
        System.setProperty("adserver.zone.feed_tt", "tt");
        for (String source : new String[]{"kj", "tt"}) {
            ads.clear();
            new BravonorNativeAd(activity, "feed_" + source, feedListener()).requestAd();
            assertTrue(source, Settle.until(() -> !ads.isEmpty()));
            NativeElementData ad = (NativeElementData) ads.get(0);
            LinearLayout view = draw(ad);
            // Recording the impression on the caller's own view must produce an event:show entry
            // for the source.
            ad.recordImpression(view);
            assertTrue(source + AdServer.EVENTS, Settle.until(() -> AdServer.EVENTS.contains("event:show:" + source)));
            // A kj ad is clicked through handleClick and must start AppActivity, while a tt ad is
            // clicked through the drawn view itself.
            if (source.equals("kj")) {
                ad.handleClick(view);
                assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            } else {
                view.performClick();
            }
            assertTrue(source, Settle.until(() -> AdServer.EVENTS.contains("event:click:" + source)));
        }

        // With getAD made unavailable for this zone, the test expects one exception:getAD event.
        System.setProperty("adserver.unavailable.feed_down", "getAD");
        new BravonorNativeAd(activity, "feed_down", feedListener()).requestAd();
        assertTrue(Settle.until(() -> AdServer.EVENTS.contains("exception:getAD")));
        // heard is never cleared in this test, so this error must be its only entry.
        assertEquals("one failure, told once", List.of("error"), heard);
    }

    @Test
    public void templateFeedAdsFromEachSourceReachTheCaller() throws Exception {
        for (String source : new String[]{"kj", "tt", "tx"}) {
            ads.clear();
            System.setProperty("adserver.zone.model_" + source, source);
            // Because of FULL_WIDTH and AUTO_HEIGHT, the view's real size is left to the measure
            // call below.
            DrawSlot slot = new DrawSlot.Builder().setAdZoneId("model_" + source).setAdNum(1)
                    .setKjadSize(new KJADSize(KJADSize.FULL_WIDTH, KJADSize.AUTO_HEIGHT)).build();
            new BravonorNativeModelAd(activity, slot, new NativeModelListener() {
                public void reqSuccess(List<NativeModelData> list) {
                    ads.addAll(list);
                }

                public void reqError(String msg) {
                    heard.add("error");
                }
            }).requestAd();
            assertTrue(source + heard, Settle.until(() -> !ads.isEmpty()));
            View view = ((NativeModelData) ads.get(0)).getView();
            screen.removeAllViews();
            screen.addView(view);
            // Measuring exactly at 480 by 800 gives the template real child sizes to assert on.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            if (source.equals("kj")) {
                // For kj, the template's second child must get a height greater than zero once
                // measured.
                assertTrue("the title below the picture shows", ((ViewGroup) view).getChildAt(1).getMeasuredHeight() > 0);
            }
            ((NativeModelData) ads.get(0)).recordImpression(view);
            assertTrue(source + AdServer.EVENTS, Settle.until(() -> AdServer.EVENTS.contains("event:show:" + source)));
        }

        // Making the switch call unavailable for model_down must still end in reqError.
        System.setProperty("adserver.unavailable.model_down", "switch");
        new BravonorNativeModelAd(activity, new DrawSlot.Builder().setAdZoneId("model_down").setAdNum(1).setKjadSize(new KJADSize(300, 200)).build(), new NativeModelListener() {
            public void reqSuccess(List<NativeModelData> list) {
            }

            public void reqError(String msg) {
                heard.add("error");
            }
        }).requestAd();
        assertTrue("a switch that cannot be reached is told", Settle.until(() -> heard.contains("error")));
    }

    @Test
    public void unifiedAndDrawFeedsReachTheCaller() throws Exception {
        System.setProperty("adserver.zone.unified", "tx");
        new BravonorNativeUnifiedAD(activity, "unified", new NativeUnifiedLinstener() {
            public void onADLoaded(List<NativeUnifiedAdData> list) {
                ads.addAll(list);
            }

            public void onNoAD(int code, String msg) {
                heard.add("noAd");
            }
        }).loadAD(2);
        // loadAD(2) asks for two ads, and the wait lasts until both have been added.
        assertTrue(Settle.until(() -> ads.size() == 2));
        // tx is marked bad and tt follows, and the listener must still hear onNoAD.
        System.setProperty("adserver.zone.unified_bad", "tx:bad|tt");
        new BravonorNativeUnifiedAD(activity, "unified_bad", new NativeUnifiedLinstener() {
            public void onADLoaded(List<NativeUnifiedAdData> list) {
            }

            public void onNoAD(int code, String msg) {
                heard.add("noAd");
            }
        }).loadAD(2);
        assertTrue("a spare this feed cannot load leaves the failure told", Settle.until(() -> heard.contains("noAd")));

        ads.clear();
        // The draw zone has no property set, and the slot asks for two ads with a 320 by 480
        // express size.
        DrawSlot slot = new DrawSlot.Builder().setAdZoneId("draw").setAdNum(2).setExpressViewAcceptedSize(320, 480).build();
        new BravonorDrawModelAd(activity, slot, new DrawModelListener() {
            public void onError(String msg) {
                heard.add("error");
            }

            public void onNativeDrawAdLoad(List<DrawModelAd> list) {
                ads.addAll(list);
            }
        }).loadDrawModelAd();
        assertTrue(heard.toString(), Settle.until(() -> ads.size() == 2));
        // The first draw ad must carry an express view for the caller to place.
        assertTrue(((DrawModelAd) ads.get(0)).getExpressAdView() != null);
    }

    private KjSplashAdListener splash() {
        return new KjSplashAdListener() {
            public void onAdShow() {
                heard.add("show");
            }

            public void onAdClick() {
                heard.add("click");
            }

            public void onAdDismiss() {
                heard.add("dismiss");
            }

            public void onFailed(String msg) {
                heard.add("failed");
            }
        };
    }

    /**
     * Only show reports add a word, so heard shows the report arriving ahead of the show callback.
     */
    private AdStateListener reports() {
        return new AdStateListener() {
            public void click(String source, String codeId, String adType) {
            }

            public void show(String source, String codeId, String adType) {
                heard.add("reported");
            }

            public void error(String source, String msg, String spareType, String codeZoneId, String errorCode, int retryIndex) {
            }
        };
    }

    @Test
    public void theSplashCountsDownAndDismissesAndItsSkipWorks() throws Exception {
        // TTAdSdk is initialised with the config AdCenter builds before any TtSplashAd is created.
        TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, "5001"));
        roundView skip = new roundView(activity);
        new TtSplashAd(activity, "900001", "", splash(), screen, reports(), skip, 3, 1);
        assertTrue(Settle.until(() -> heard.contains("reported")));
        // The label reads 5 once the show has been reported, and 2.5 seconds of main looper time
        // later it reads 3.
        assertEquals("跳过 5", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("跳过 3", skip.getText().toString());
        assertFalse(heard.contains("dismiss"));
        // Three more seconds run the countdown to its end, and by then heard holds reported, show
        // and dismiss in that order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("reported", "show", "dismiss"), heard);

        heard.clear();
        roundView skip2 = new roundView(activity);
        new TtSplashAd(activity, "900002", "", splash(), screen, reports(), skip2, 3, 1);
        assertTrue(Settle.until(() -> heard.contains("reported")));
        // Clicking skip dismisses the splash straight away, and six more seconds must not bring a
        // second dismiss from the countdown.
        skip2.performClick();
        assertEquals(List.of("reported", "show", "dismiss"), heard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("a skipped splash is dismissed once", List.of("reported", "show", "dismiss"), heard);
    }
}
