/*
 * Loads Banner ads for named zones and checks what reaches the caller's container, the listener
 * words collected in heard, and the entries in AdServer.EVENTS. Each test sets a per-zone System
 * property naming the source, builds a Banner through load, and then waits until the listener
 * hears ready or failed. setUp must run first, so that EVENTS starts empty and a focused activity
 * holds the container.
 */
package com.bravonor.game.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bravonor.game.adsdk.Interface.BannerAdListener;
import com.bravonor.game.adsdk.Tools.Banner;
import com.cat.simulation.Settle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    Activity activity;
    FrameLayout container;
    /**
     * The listener appends to this list, and tests clear it between loads so that a word from an
     * earlier source cannot satisfy a later check.
     */
    List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // EVENTS is static, so any entry left over from a previous test would pass the contains
        // checks below.
        AdServer.EVENTS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** The caller's listener as the home feed writes it: the container is shown once the ad is ready. */
    private BannerAdListener listener() {
        // Hiding the container here means that a VISIBLE container afterwards proves onAdReady ran
        // for this load.
        container.setVisibility(View.GONE);
        return new BannerAdListener() {
            @Override
            public void AdView(View view) {
                // Removing older children keeps getChildCount at 1 when the loop loads another
                // source into the same container.
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onAdReady() {
                heard.add("ready");
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdShow() {
                heard.add("show");
            }

            @Override
            public void onAdClick() {
                heard.add("click");
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void onFailed(String msg) {
                heard.add("failed");
            }
        };
    }

    private void load(String zone, String setting) throws InterruptedException {
        // The property key is built from the zone, so each zone has its own setting; for example,
        // zone banner_tt gets the setting tt.
        System.setProperty("adserver.zone." + zone, setting);
        new Banner(activity, zone, 7, listener());
        // The result of until is not checked here, so callers make their own assertions on the
        // container and on heard afterwards.
        Settle.until(() -> heard.contains("ready") || heard.contains("failed"));
    }

    @Test
    public void bannerFromEachSourceReachesTheCallersContainer() throws Exception {
        for (String source : new String[]{"kj", "tt", "tx"}) {
            heard.clear();
            load("banner_" + source, source);
            assertEquals(source, View.VISIBLE, container.getVisibility());
            assertEquals(source, 1, container.getChildCount());
            assertTrue(source, heard.contains("show"));
            View ad = container.getChildAt(0);
            ad.performClick();
            assertTrue(source, heard.contains("click"));
            String reported = "event:show:" + source;
            // Reporting is not immediate, so this polls until an entry such as event:show:kj
            // appears.
            assertTrue(reported + " in " + AdServer.EVENTS, Settle.until(() -> AdServer.EVENTS.contains(reported)));
        }
    }

    @Test
    public void anOwnBannerWithNoViewAfterItAsksForItsAd() throws Exception {
        // The field now holds a container that is never set as the activity's content, and
        // onAdReady is still expected.
        container = new FrameLayout(activity);
        load("banner_alone", "kj");
        assertTrue(heard.toString(), heard.contains("ready"));
    }

    @Test
    public void theSpareSourceIsTriedOnceAndOnlyTheLastFailureIsTold() throws Exception {
        // The first source is marked bad and tx follows it, yet the banner must show, no failure
        // may be told, and an exception:tt event must be recorded.
        load("banner_spare", "tt:bad|tx");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertFalse(heard.contains("failed"));
        assertTrue(Settle.until(() -> AdServer.EVENTS.contains("exception:tt")));

        heard.clear();
        load("banner_both_bad", "tt:bad|tx:bad");
        // This waits for both the failure and tx's exception, so the equality check below sees the
        // final list.
        Settle.until(() -> false == heard.isEmpty() && AdServer.EVENTS.contains("exception:tx"));
        assertEquals(List.of("failed"), heard);
        assertEquals(View.GONE, container.getVisibility());
    }
}
