/*
 * Shows one module's games as a list that loads more pages as the user scrolls. onCreate reads the
 * title and module id, sets up XListView with pull-to-load on and refresh off, and asks for page
 * 1. onLoadMore asks for the next page, and canLoadMore blocks a new request until onDataLoaded or
 * onDataError handles the last one. Each page of results is appended to games. An empty first page
 * shows a tip, and a short page turns further loading off.
 */
package com.bravonor.gamesdk.activity;

import sdk.game.core.adapter.SearchResultAdapter;
import sdk.game.core.net.HttpRequestHelper;
import sdk.game.core.net.callback.ResultCallback;
import sdk.game.core.util.AppConfig;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.beans.GameInfo;
import com.bravonor.gamesdk.beans.SearchData;
import com.bravonor.gamesdk.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载更多页面
 */
public class MoreActivity extends Activity implements View.OnClickListener, XListView.XListViewListener, ResultCallback {

    public String moduleTitle;//标题
    public TextView titleView;//标题的控件
    public ProgressBar progressBar;//进度条
    public XListView listView;//下拉列表的容器
    /**
     * The same list is given to the adapter, so appending to it and calling notifyDataSetChanged
     * updates the screen.
     */
    public List<GameInfo> games = new ArrayList<>();//游戏数据集合
    public int moduleId;
    public SearchResultAdapter adapter;//下拉列表的适配器
    public ImageView tipImage;//提示的图片
    public TextView tipText;//提示的文字
    public LinearLayout tipLayout;
    /**
     * Number of the last page requested, starting at 1 to match the request made in onCreate.
     */
    public int page = 1;//分页

    public boolean canLoadMore = true;//是否能加载更多

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        moduleTitle = getIntent().getStringExtra("module_title");
        moduleId = getIntent().getIntExtra("module_id", 0);
        findViewById(R.id.rl_back).setOnClickListener(this);
        tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
        tipImage = (ImageView) findViewById(R.id.iv_tip);
        tipText = (TextView) findViewById(R.id.tv_tip);
        titleView = (TextView) findViewById(R.id.tv_more_name);
        titleView.setText(moduleTitle);
        progressBar = (ProgressBar) findViewById(R.id.more_game_ProgressBar);

        listView = (XListView) findViewById(R.id.list_more_game);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        adapter = new SearchResultAdapter(this, games, moduleId, AppConfig.moreSource);
        listView.setAdapter(adapter);
        requestSearch(1);
    }

    /**
     * Builds the search params for this module, encrypts them and sends them. The reply comes back
     * to onDataLoaded or onDataError with request code 1.
     */
    public void requestSearch(int page) {
        String params = HttpRequestHelper.buildSearchParams(this, "gameSearch", String.valueOf(moduleId), page, "more");
        String encrypt = HttpRequestHelper.encrypt(params);
        HttpRequestHelper.send(encrypt, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            page++;
            requestSearch(page);
        }
        // Cleared whether or not a request was sent, so a second pull before the reply arrives
        // does nothing. For example, after page 2 is requested, further pulls are ignored until
        // the response sets the flag back.
        canLoadMore = false;
    }

    @Override
    public void onDataLoaded(int request, Object result) {
        if (request == 1) {
            progressBar.setVisibility(View.GONE);
            // Re-enabled for any reply; a non-200 code changes nothing else.
            canLoadMore = true;
            listView.stopLoadMore();
            SearchData data = new Gson().fromJson(result.toString(), SearchData.class);
            if (data != null) {
                if (data.getCode() == 200) {
                    games.addAll(data.getData().getGameList());
                    // Checks the whole list, so the empty tip only shows when nothing has been
                    // loaded at all and the current page is 1.
                    if (games.size() == 0) {
                        if (page == 1) {
                            listView.setVisibility(View.GONE);
                            tipLayout.setVisibility(View.VISIBLE);
                            tipImage.setImageResource(R.drawable.no_content);
                            tipText.setText("还没有内容哦~");
                        }
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        // A page with fewer than 20 games is taken as the last one. For example,
                        // 13 games on page 3 turns off pull-to-load.
                        if (data.getData().getGameList().size() < 20) {
                            listView.setPullLoadEnable(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDataError(int request, String msg) {
        // Only a failed first page replaces the screen with the network tip.
        if (request == 1 && page==1){
            progressBar.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            tipImage.setImageResource(R.drawable.no_network);
            tipText.setText("啊哦~ 网络不太给力");
        } else if (request == 1) {
            // A later page that failed can be asked for again.
            page--;
            canLoadMore = true;
            listView.stopLoadMore();
        }
    }

    /**
     * Nothing to do, because pull-to-refresh is turned off in onCreate.
     */
    @Override
    public void onRefresh() {}
}
