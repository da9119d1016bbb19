/*
 * Tests MomentListActivity as opened from MainActivity's list entries against the servers StandIns
 * starts. It covers the title, pages of five rows added when the last row comes into sight, rows
 * opening WebActivity or TiebaActivity, a refresh that starts over, and loads that add nothing.
 * Each open clicks the entry on a freshly created MainActivity and builds the list from the intent
 * that click started.
 */
package com.cat.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MomentListActivityTest {
    MomentListActivity list;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("contentserver.status");
        System.clearProperty("contentserver.nototal");
    }

    private ListView rows() {
        return (ListView) list.findViewById(R.id.ListViewMoment);
    }

    /** Opens the list of the given entry of MainActivity (0 to 4: sources 1, 5, 6, 7, 8). */
    private void open(int entry) throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("Privacy", 0).edit().putBoolean("isAgree", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        ((LinearLayout) main.findViewById(R.id.layoutLists)).getChildAt(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        list = Robolectric.buildActivity(MomentListActivity.class, intent).setup().get();
        // Waits for the first page. The result is ignored, so a list that stays empty returns
        // after about five seconds and the failure test then checks the count.
        Settle.until(() -> rows().getAdapter() != null && rows().getAdapter().getCount() > 0);
    }

    /** Scrolling stops with the last row in sight, as the user's scroll does. */
    private void scrollToTheEnd() throws Exception {
        ListView listView = rows();
        // ListView keeps its scroll listener in AbsListView's private mOnScrollListener, so the
        // listener is read by reflection and called directly, since nothing actually scrolls here.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(listView);
        // A first visible row of 0, with the visible and total counts both equal to the count,
        // puts the last row in sight; the idle state change follows, in the order a finished
        // scroll reports them.
        listener.onScroll(listView, 0, listView.getCount(), listView.getCount());
        listener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aCategoryListFillsPagesOnScrollAndOpensItsRows() throws Exception {
        open(2);
        assertEquals(list.getString(R.string.category_5), ((TextView) list.findViewById(R.id.textTitle)).getText().toString());
        // The first page gives five rows, and one scroll to the end adds the second page, making
        // ten.
        assertEquals(5, rows().getAdapter().getCount());
        scrollToTheEnd();
        assertTrue(Settle.until(() -> rows().getAdapter().getCount() == 10));

        // The adapter's count matches the rows, so positions 0 and 1 are the first two rows: the
        // first opens a web page and the second a post in TiebaActivity.
        rows().performItemClick(null, 0, 0);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://mp.catvideo.example/article/1.html", web.getStringExtra("url"));
        rows().performItemClick(null, 1, 1);
        Intent post = shadowOf(list).getNextStartedActivity();
        assertEquals(TiebaActivity.class.getName(), post.getComponent().getClassName());
        TiebaActivity tieba = Robolectric.buildActivity(TiebaActivity.class, post).setup().get();
        assertEquals("橘猫的十个冷知识", ((TextView) tieba.findViewById(R.id.textTiebaTitle)).getText().toString());
        assertEquals(list.getString(R.string.momt_text_user), ((TextView) tieba.findViewById(R.id.textTiebaUser)).getText().toString());

        // onRefresh is called directly; the count falling back to 5 shows that the earlier pages
        // were dropped.
        list.onRefresh();
        assertTrue(Settle.until(() -> rows().getAdapter().getCount() == 5));
        scrollToTheEnd();
        assertTrue("a refresh pages from the first page again", Settle.until(() -> rows().getAdapter().getCount() == 10));
    }

    @Test
    public void aPageWithoutTotalOrANon2xxAnswerAddsNothing() throws Exception {
        System.setProperty("contentserver.nototal", "true");
        open(0);
        // Real time passes for the request, then an idle runs what it posted, before the count of
        // zero is trusted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows().getAdapter().getCount());
        System.clearProperty("contentserver.nototal");
        System.setProperty("contentserver.status", "404");
        open(0);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows().getAdapter().getCount());
    }
}
