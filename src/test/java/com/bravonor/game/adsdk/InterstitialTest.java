/*
 * Drives interstitial ads from each of the sources kj, tt and tx through load, show, click and
 * dismiss, and checks that an unreachable server ends in a single failure. The listener appends
 * each callback's name to the shared list heard. Because callbacks and server reports come after
 * the calls return, the tests poll heard and AdServer.EVENTS with Settle.until instead of checking
 * right after each call. setUp starts StandIns and empties the event list, so reports from one
 * test cannot satisfy another.
 */
package com.bravonor.game.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravonor.game.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.game.adsdk.Tools.KjInterstitialAd;
import com.cat.simulation.Settle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * Callback names in arrival order. The loop and the second test clear it before each new ad so
     * that earlier callbacks cannot match.
     */
    List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        AdServer.EVENTS.clear();
    }

    /**
     * Each callback only appends its name. onFailed drops its message, so a failure is seen only
     * as "failed".
     */
    private KjInterstitialADListener listener() {
        return new KjInterstitialADListener() {
            @Override
            public void onReady() {
                heard.add("ready");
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
            public void onAdDismiss() {
                heard.add("dismiss");
            }

            @Override
            public void onFailed(String msg) {
                heard.add("failed");
            }
        };
    }

    /** The ad's picture or view: the first view of the dialog that takes clicks. */
    private static View clickable(View view) {
        // Searches depth-first in child order, checking the view itself before its children, and
        // returns null when nothing in the tree has a click listener.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void interstitialFromEachSourceLoadsShowsClicksAndDismisses() throws Exception {
        for (String source : new String[]{"kj", "tt", "tx"}) {
            heard.clear();
            // Builds a fresh activity for each source, set up and given window focus before the ad
            // is built.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
            // The zone is inter_ plus the source, for example inter_tt, and the property keyed by
            // that zone is set to the source before the ad is created.
            System.setProperty("adserver.zone.inter_" + source, source);
            KjInterstitialAd ad = new KjInterstitialAd(activity, "inter_" + source, 300, 300, 3, listener());
            ad.loadAd();
            // The message carries the source and the callbacks heard so far, so a failure shows
            // which source stalled and where.
            assertTrue(source + heard, Settle.until(() -> heard.contains("ready")));
            ad.showAd();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(source, dialog.isShowing());
            // The clickable search starts only once the dialog's views are attached; this wait's
            // result is not asserted.
            Settle.until(() -> dialog.getWindow().getDecorView().isAttachedToWindow());
            View view = clickable(dialog.getWindow().getDecorView());
            // When the first clickable view is an ImageView that is its parent's second child, the
            // tap goes to the parent's first child instead. For example, with children [ad,
            // image], the tap lands on ad.
            if (view instanceof ImageView && view.getParent() instanceof ViewGroup && ((ViewGroup) view.getParent()).getChildAt(1) == view) {
                view = ((ViewGroup) view.getParent()).getChildAt(0);
            }
            view.performClick();
            // The dialog is dismissed directly, not through the ad, and that must still produce
            // the dismiss callback awaited next.
            dialog.dismiss();
            Settle.until(() -> heard.contains("dismiss"));
            assertTrue(source + heard, heard.contains("click") && heard.contains("dismiss"));
            // The server must receive both a click and a show report tagged with the source, such
            // as event:click:tt and event:show:tt.
            String reported = "event:click:" + source;
            assertTrue(reported, Settle.until(() -> AdServer.EVENTS.contains(reported)));
            assertTrue(source, Settle.until(() -> AdServer.EVENTS.contains("event:show:" + source)));
        }
    }

    @Test
    public void aServerThatCannotBeReachedEndsInOneFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        System.setProperty("adserver.unavailable.inter_down", "gameSwitch");
        new KjInterstitialAd(activity, "inter_down", 300, 300, 3, listener()).loadAd();
        assertTrue("the switch", Settle.until(() -> heard.contains("failed")));

        heard.clear();
        System.setProperty("adserver.zone.inter_spare_down", "tt:bad|kj");
        System.setProperty("adserver.unavailable.inter_spare_down", "getAD");
        new KjInterstitialAd(activity, "inter_spare_down", 300, 300, 3, listener()).loadAd();
        assertTrue("the spare's ad", Settle.until(() -> heard.contains("failed")));
        // Exactly one callback is expected: the spare's failure must not add a second "failed" or
        // any "ready".
        assertEquals(heard.toString(), List.of("failed"), heard);
    }
}
