/*
 * Drives MainActivity's feed fragment against the servers StandIns starts: the first load and its
 * headline strip, a fresh and a stale URL cache, a row opening VideoActivity, the targets of the
 * header entries, and loads that add nothing. setUp stores consent before any MainActivity is
 * built, and tearDown clears the system properties the failure test sets so they do not leak into
 * later tests.
 */
package com.cat.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravonor.gamesdk.activity.CenterActivity;
import com.cat.simulation.component.ScrollableImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MomentFragmentTest {
    /**
     * The feed URL is both the UrlCache key and, through its hashCode, the name of the cache file
     * that the stale-cache test backdates.
     */
    static final String FEED = "https://api.catvideo.example/api.index.video.php";
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("Privacy", 0).edit().putBoolean("isAgree", true).commit();
    }

    @After
    public void tearDown() {
        System.clearProperty("contentserver.status");
        System.clearProperty("contentserver.nototal");
    }

    private ListView feed() {
        return (ListView) main.findViewById(R.id.ListViewMoment);
    }

    /** Rows of the feed, the header aside. */
    private int rows() {
        // A ListView with header views counts them in its adapter, so they are subtracted: one
        // header and eight articles give 9 - 1 - 0 = 8. Before the first load there is no adapter
        // and the count is 0.
        return feed().getAdapter() == null ? 0 : feed().getAdapter().getCount() - feed().getHeaderViewsCount() - feed().getFooterViewsCount();
    }

    private void open() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result of Settle.until is ignored, so when no rows come, open simply returns after
        // about five seconds and the test's own assert decides.
        Settle.until(() -> rows() > 0);
    }

    /** Runs the main looper a little longer, for answers that should not come. */
    private static void quiet() throws InterruptedException {
        // The sleep lets real time pass for work off the main thread, and idle then runs what that
        // work posted, so a count taken afterwards reflects an answer that had time to arrive.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFeedFillsFromTheServerAndDrawsTheHeadlineStrip() throws Exception {
        open();
        assertEquals(8, rows());
        assertEquals(View.GONE, main.findViewById(R.id.LoadingMoment).getVisibility());
        assertEquals("the load has ended", 0, ((MomentFragment) main.getFragmentManager().findFragmentById(R.id.layoutMoment)).iRun);
        assertEquals("狸花猫的一天", ((TextView) main.findViewById(R.id.textMomentHotCaption)).getText().toString());
        assertNotNull(UrlCache.getUrlCache(main, FEED, 60000));

        // The expected path is the files directory's path followed directly by the decimal
        // hashCode of the headline photo URL, with no separator between them.
        File blurred = new File(main.getFilesDir() + String.valueOf("https://api.catvideo.example/img/headline_2.png".hashCode()));
        assertTrue(Settle.until(blurred::isFile));
        ScrollableImageView strip = (ScrollableImageView) main.findViewById(R.id.blur_image);
        // originalImage is private, so it is read by reflection; the strip counts as having its
        // picture once that field is non-null.
        Field image = ScrollableImageView.class.getDeclaredField("originalImage");
        image.setAccessible(true);
        assertTrue(Settle.until(() -> {
            try {
                return image.get(strip) != null;
            } catch (IllegalAccessException e) {
                return false;
            }
        }));
    }

    @Test
    public void aFreshCacheFillsTheFeedAndAStaleOneGoesToTheServer() throws Exception {
        String cached = "{\"total\":1,\"headline\":[{\"pos\":\"2\",\"photo\":\"https://api.catvideo.example/img/cached.png\",\"url\":\"u\",\"caption\":\"cached\"}],"
                + "\"article\":[{\"id\":\"9\",\"url\":\"https://api.catvideo.example/video/9.mp4\",\"poster\":\"p\",\"count\":\"5\"}]}";
        // The cached page holds one article against the server's eight, so a single row proves the
        // feed came from the cache, and quiet() gives any late server answer time to show.
        UrlCache.setUrlCache(RuntimeEnvironment.getApplication(), cached, FEED);
        open();
        quiet();
        assertEquals(1, rows());

        File file = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "urlcache"), String.valueOf(FEED.hashCode()));
        // Backdates the cache file by 1000 * 60 * 126 ms, that is 126 minutes, after which the
        // next open is expected to fetch the server's eight rows.
        assertTrue(file.setLastModified(System.currentTimeMillis() - 1000L * 60 * 126));
        open();
        assertTrue(Settle.until(() -> rows() == 8));
    }

    @Test
    public void aRowOpensItsVideo() throws Exception {
        open();
        ListView list = feed();
        // Position 2 counts the header, as ListView positions do; the test expects it to open the
        // video at 2.mp4 with request code 9001.
        list.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9001, started.requestCode);
        assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
        assertEquals("https://api.catvideo.example/video/2.mp4", shadowOf(video.videoView).getVideoPath());
        assertEquals("1274次播放", ((TextView) video.findViewById(R.id.textVideoCount)).getText().toString());
    }

    @Test
    public void eachHeaderEntryOpensItsScreen() throws Exception {
        open();
        // Each pair is a view id and the class its click should start; null marks the rate entry,
        // whose intent is checked by its data string instead.
        Object[][] entries = {
                {R.id.lay_category_0, EmojActivity.class.getName()},
                {R.id.lay_category_1, WebActivity.class.getName()},
                {R.id.lay_category_3, WebActivity.class.getName()},
                {R.id.frm_add_feedback, WebActivity.class.getName()},
                {R.id.frm_add_setting, SettingActivity.class.getName()},
                {R.id.frm_rate_app, null},
                {R.id.pic_momt_hot, CenterActivity.class.getName()}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each turn sees only the
            // intent its own click started.
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (entry[1] == null) {
                assertEquals("market://details?id=com.cat.simulation", intent.getDataString());
            } else {
                assertEquals(entry[1], intent.getComponent().getClassName());
            }
        }
        // The loop checked only classes, so this click is repeated to check the url extra the
        // intent carries.
        main.findViewById(R.id.lay_category_3).performClick();
        assertEquals("https://mp.catvideo.example/tag/狸花猫/1", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aPageWithoutTotalOrANon2xxAnswerAddsNothing() throws Exception {
        System.setProperty("contentserver.nototal", "true");
        open();
        quiet();
        assertEquals(0, rows());
        System.clearProperty("contentserver.nototal");
        System.setProperty("contentserver.status", "500");
        open();
        quiet();
        assertEquals(0, rows());
        assertEquals("the load has ended", 0, ((MomentFragment) main.getFragmentManager().findFragmentById(R.id.layoutMoment)).iRun);
        assertEquals(View.GONE, main.findViewById(R.id.LoadingMoment).getVisibility());
    }
}
