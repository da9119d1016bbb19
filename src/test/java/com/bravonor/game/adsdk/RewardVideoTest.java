/*
 * Loads and shows a reward video for the sources tt and tx and compares the whole callback
 * sequence, and checks that a zone set to off reports a failure on load. The listener records only
 * load, show, reward, close and failure, ignoring caching and clicks, so the recorded list can be
 * compared with one exact expected list.
 */
package com.bravonor.game.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.RewardVideoADListener;
import com.bravonor.game.adsdk.Tools.KjRewardVideoAD;
import com.cat.simulation.Settle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * Not cleared in setUp: JUnit builds a new instance for each test, and the loop clears the
     * list for each source.
     */
    List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    private RewardVideoADListener listener() {
        return new RewardVideoADListener() {
            @Override
            public void videoLoadSuccess() {
                heard.add("loaded");
            }

            @Override
            public void videoCached() {
            }

            @Override
            public void videoADShow() {
                heard.add("show");
            }

            @Override
            public void videoADClick() {
            }

            @Override
            public void videoPlayComplete() {
                heard.add("reward");
            }

            @Override
            public void videoAdClose() {
                heard.add("close");
            }

            @Override
            public void videoAdFailed(String msg) {
                heard.add("failed");
            }
        };
    }

    @Test
    public void rewardVideoFromEachSourceReachesTheReward() throws Exception {
        for (String source : new String[]{"tt", "tx"}) {
            heard.clear();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            System.setProperty("adserver.zone.reward_" + source, source);
            // The zone name, reward_tt or reward_tx, matches the property set on the line before.
            KjRewardVideoAD ad = new KjRewardVideoAD(activity, "reward_" + source, "rewardVideoPortrait", 5, listener());
            ad.load();
            assertTrue(source + heard, Settle.until(() -> heard.contains("loaded")));
            ad.show();
            // The reward callback must arrive while the video is showing, before anything closes
            // it.
            assertTrue(source + heard, Settle.until(() -> heard.contains("reward")));
            // Dismissing the latest dialog ends the video, and the close callback it triggers
            // completes the four-step sequence checked next.
            ShadowDialog.getLatestDialog().dismiss();
            Settle.until(() -> heard.contains("close"));
            assertEquals(source, List.of("loaded", "show", "reward", "close"), heard);
        }
    }

    @Test
    public void aClosedZoneTellsTheCaller() throws Exception {
        // Only the arrival of "failed" is checked; other callbacks on the off zone are not ruled
        // out.
        System.setProperty("adserver.zone.reward_off", "off");
        new KjRewardVideoAD(Robolectric.buildActivity(Activity.class).setup().get(), "reward_off", "rewardVideoPortrait", 5, listener()).load();
        assertTrue(Settle.until(() -> heard.contains("failed")));
    }
}
