/*
 * Exercises the game center screens: the home list and its group styles, opening a game in
 * DetailActivity with start and end reports, the tips for no network and for an empty answer,
 * search with paging and history, suggestions for a search with no match, and paging in the more
 * list. The system properties gameserver.fail and gameserver.code steer the server's replies, and
 * tearDown clears them so a failed test cannot leave them set for the next. Paging tests call the
 * list's onScroll by hand with positions at the end of the list instead of scrolling.
 */
package com.bravonor.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonor.gamesdk.activity.CenterActivity;
import com.bravonor.gamesdk.activity.DetailActivity;
import com.bravonor.gamesdk.activity.MoreActivity;
import com.bravonor.gamesdk.activity.SearchActivity;
import com.bravonor.gamesdk.adapter.GameAdapter;
import com.bravonor.gamesdk.beans.GameCenterData;
import com.bravonor.gamesdk.center.GameCenter;
import com.cat.simulation.Settle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.GameServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    /**
     * A plain activity that the game center is started from, built anew for each test.
     */
    Activity host;

    @Before
    public void setUp() throws Exception {
        // The click guard is the process's: a tap of an earlier test must be more than a second ago.
        Thread.sleep(1000);
        StandIns.start();
        // Emptied so that the start and end reports checked in a test come from that test only.
        GameServer.REPORTS.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("gameserver.fail");
        System.clearProperty("gameserver.code");
    }

    /** Opens the center as the home feed does, and lays its list out. */
    private CenterActivity openCenter() throws InterruptedException {
        GameCenter.getInstance(host).startGameCenter("GAME_CENTER_APP_ID", "GAME_CENTER_APP_KEY");
        Intent intent = shadowOf(host).getNextStartedActivity();
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class, intent).setup().get();
        Settle.until(() -> center.progressBar.getVisibility() == View.GONE);
        center.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        center.recyclerView.layout(0, 0, 480, 8000);
        return center;
    }

    @Test
    public void theCenterListsEachGroupStyle() throws Exception {
        CenterActivity center = openCenter();
        assertEquals(View.VISIBLE, center.recyclerView.getVisibility());
        assertEquals("搜索猫咪游戏", center.searchText.getText().toString());
        RecyclerView.Adapter<?> adapter = center.recyclerView.getAdapter();
        // There are six groups, and positions 0 to 4 have view types 0 to 4, one per style.
        assertEquals(6, adapter.getItemCount());
        for (int style = 0; style <= 4; style++) {
            assertEquals(style, adapter.getItemViewType(style));
        }
        // Styles 0 to 3 show the group title in tv_game_title. Style 4 is checked separately
        // because its row shows a game name in iv_big_game_name.
        for (int style = 0; style <= 3; style++) {
            View row = center.recyclerView.getLayoutManager().findViewByPosition(style);
            assertEquals(center.gameCenterDatas.get(style).getTitle(), ((TextView) row.findViewById(R.id.tv_game_title)).getText().toString());
        }
        View big = center.recyclerView.getLayoutManager().findViewByPosition(4);
        assertEquals("猫咪连连看", ((TextView) big.findViewById(R.id.iv_big_game_name)).getText().toString());

        // Two style-3 groups are bound in turn to one holder, the first with showmore 1 and the
        // second with 0. After the second bind, the more link must be GONE whatever the first bind
        // set.
        List<GameCenterData> specials = new Gson().fromJson("[{\"styleCode\":3,\"showmore\":1},{\"styleCode\":3,\"showmore\":0}]",
                new TypeToken<List<GameCenterData>>() { }.getType());
        GameAdapter recycled = new GameAdapter(center, specials);
        RecyclerView.ViewHolder holder = recycled.createViewHolder(center.recyclerView, 3);
        recycled.bindViewHolder(holder, 0);
        recycled.bindViewHolder(holder, 1);
        assertEquals("a reused row hides the more link", View.GONE, holder.itemView.findViewById(R.id.tv_all_game).getVisibility());
    }

    @Test
    public void aGameOpensInDetailActivityOnceAndReportsStartAndEnd() throws Exception {
        CenterActivity center = openCenter();
        View bigGame = center.recyclerView.getLayoutManager().findViewByPosition(4).findViewById(R.id.rl_big_game);
        // Two taps in a row: the click guard lets only the first start an activity, so no second
        // started activity may be found.
        bigGame.performClick();
        bigGame.performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertNull("a repeated tap inside the click guard", shadowOf(center).getNextStartedActivity());
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries templateId 7, and the detail screen loads the URL of game 105.
        assertEquals(7, intent.getIntExtra("templateId", 0));
        ActivityController<DetailActivity> game = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        assertEquals("http://game.example/play/105.html", shadowOf(game.get().mWebView).getLastLoadedUrl());
        assertTrue(Settle.until(() -> GameServer.REPORTS.contains("startGame:105")));
        // Taking the game screen through pause, stop and destroy must produce the endGame report.
        game.pause().stop().destroy();
        assertTrue(Settle.until(() -> GameServer.REPORTS.contains("endGame:105")));
    }

    @Test
    public void noNetworkAndAnEmptyAnswerShowTheirTips() throws Exception {
        // gameserver.fail gives the network tip. With it cleared, gameserver.code 500 gives the
        // empty-content tip. Each check uses a freshly opened center.
        System.setProperty("gameserver.fail", "true");
        assertEquals("啊哦~ 网络不太给力", openCenter().tipText.getText().toString());
        System.clearProperty("gameserver.fail");
        System.setProperty("gameserver.code", "500");
        assertEquals("还没有内容哦~", openCenter().tipText.getText().toString());
    }

    @Test
    public void aSecondSearchPagesAndKeepsTheHistoryUntilCleared() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.searchInput;
        input.setText("喵");
        assertTrue("typed, it searches a second later", Settle.until(() -> search.resultItems.size() == 5));
        Thread.sleep(1000);
        input.setText("猫咪");
        // The submitted search returns 15 results. Only its query, not the one typed before it, is
        // saved as history under historys in config_jh.
        search.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null);
        assertTrue(Settle.until(() -> search.resultItems.size() == 15));
        assertEquals(View.VISIBLE, search.resultList.getVisibility());
        assertEquals("[\"猫咪\"]", search.getSharedPreferences("config_jh", 0).getString("historys", ""));

        System.setProperty("gameserver.fail", "true");
        // onScroll with first item 0, 16 visible and 16 in total is a scroll to the end and asks
        // for the next page. With the server failing, pageIndex stays at 1, so the same page is
        // requested again.
        search.resultList.onScroll(search.resultList, 0, 16, 16);
        assertTrue("a failed page is asked for again", Settle.until(() -> search.pageIndex == 1));
        System.clearProperty("gameserver.fail");
        search.resultList.onScroll(search.resultList, 0, 16, 16);
        assertTrue(Settle.until(() -> search.resultItems.size() > 15));
        // After the second page has arrived, a scroll to the end at 30 items leaves pageIndex at 2
        // and loads no further page.
        search.resultList.onScroll(search.resultList, 0, 30, 30);
        assertEquals("the last page ends loading more", 2, search.pageIndex);

        // A new search screen reads the saved history and shows it. Confirming the delete dialog
        // empties the list, hides the layout and stores an empty string.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.historyLayout.getVisibility());
        again.findViewById(R.id.iv_delete_history_game).performClick();
        assertTrue(again.dialog.isShowing());
        again.sureDialog.performClick();
        assertEquals(0, again.history.size());
        assertEquals(View.GONE, again.historyLayout.getVisibility());
        assertEquals("", again.getSharedPreferences("config_jh", 0).getString("historys", null));
    }

    @Test
    public void aSearchWithNoMatchShowsSuggestions() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A query with no results shows the suggestion layout with three suggestions.
        search.searchInput.setText("小狗");
        search.onEditorAction(search.searchInput, EditorInfo.IME_ACTION_SEARCH, null);
        assertTrue(Settle.until(() -> search.notSuggestLayout.getVisibility() == View.VISIBLE));
        assertEquals(3, search.suggestItems.size());
    }

    @Test
    public void moreLoadsTheNextPageAndStopsAtTheEnd() throws Exception {
        // The more screen is opened for module 13 and shows 20 games from its first page.
        Intent intent = new Intent(host, MoreActivity.class).putExtra("module_title", "最近在玩").putExtra("module_id", 13);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        assertTrue(Settle.until(() -> more.games.size() == 20));
        System.setProperty("gameserver.fail", "true");
        // Follows the search pattern. Arguments 0, 21, 21 are a scroll to the end. A failure keeps
        // page at 1, a success adds 5 games for 25, and a scroll to the end at 26 leaves page at
        // 2.
        more.listView.onScroll(more.listView, 0, 21, 21);
        assertTrue("a failed page is asked for again", Settle.until(() -> more.page == 1));
        System.clearProperty("gameserver.fail");
        more.listView.onScroll(more.listView, 0, 21, 21);
        assertTrue(Settle.until(() -> more.games.size() == 25));
        more.listView.onScroll(more.listView, 0, 26, 26);
        assertEquals(2, more.page);
    }
}
