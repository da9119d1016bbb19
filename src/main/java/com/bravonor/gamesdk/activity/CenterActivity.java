/*
 * Shows a game list screen. onCreate binds the views and the adapter to the shared gameCenterDatas
 * list, then sends an encrypted request whose result comes back through the ResultCallback methods
 * under request code 0. A 200 response with items fills the list and shows the RecyclerView. An
 * empty list, a non-200 code or a network error shows a tip image and message instead. Back
 * finishes the activity, and search opens SearchActivity, throttled by ClickGuard.
 */
package com.bravonor.gamesdk.activity;

import sdk.game.core.net.HttpRequestHelper;
import sdk.game.core.net.callback.ResultCallback;
import sdk.game.core.net.client.ApiClient;
import sdk.game.core.util.AppConfig;
import sdk.game.core.util.ClickGuard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.adapter.GameAdapter;
import com.bravonor.gamesdk.beans.Data;
import com.bravonor.gamesdk.beans.GameCenterData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterActivity extends Activity implements View.OnClickListener, ResultCallback {

    public TextView searchText, tipText;
    public RecyclerView recyclerView;
    public ImageView tipImage;
    public GameAdapter adapter;
    /**
     * Passed to GameAdapter and refilled in place with clear and addAll rather than replaced, so
     * notifyDataSetChanged reflects the new items.
     */
    public List<GameCenterData> gameCenterDatas = new ArrayList<>();
    public ProgressBar progressBar;
    public LinearLayout tipLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        FindViewById();
        // FindViewById must run first, because the load callbacks use progressBar, the tip views
        // and the adapter.
        loadData();
    }

    /**
     * 控件初始化
     */
    private void FindViewById() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        progressBar = findViewById(R.id.gameCenter_progressbar);
        tipLayout = findViewById(R.id.ll_tip);
        tipImage = findViewById(R.id.iv_tip);
        tipText = findViewById(R.id.tv_tip);
        searchText = findViewById(R.id.tv_search);
        recyclerView = findViewById(R.id.recycleview_game);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameAdapter(this, gameCenterDatas);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        JSONObject params = HttpRequestHelper.buildBaseParams(this);
        String jsonStr;
        // When no base params are built, an empty string is encrypted and sent without the action
        // fields.
        if (params == null) {
            jsonStr = "";
        } else {
            // A JSONException is only logged, and whatever JSON was built so far is still sent.
            try {
                params.put("action", "gameCenter");
                params.put("appID", AppConfig.appID);
                params.put("codeZoneId", AppConfig.codeZoneId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonStr = params.toString();
        }
        String encrypt = HttpRequestHelper.encrypt(jsonStr);
        Map<String, String> map = new HashMap<>();
        map.put("params", encrypt);
        // Request code 0 is the only code that onDataLoaded and onDataError act on; both ignore
        // any other code.
        ApiClient.request(0, "api/game/v1/gameCenter", map, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
        if (v.getId() == R.id.rl_search) {
            // Starts SearchActivity only when ClickGuard does not flag this tap as a repeat within
            // 1000 ms for the search view id.
            if (!ClickGuard.isFastClick(R.id.rl_search, 1000)){
                startActivity(new Intent(this, SearchActivity.class));
            }
        }
    }

    @Override
    public void onDataError(int code, String error) {
        if (code==0){
            progressBar.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            tipImage.setImageResource(R.drawable.no_network);
            tipText.setText("啊哦~ 网络不太给力");
        }
    }

    @Override
    public void onDataLoaded(int code, Object result) {
        if (code==0){
            // Clearing first drops earlier items, so the list holds only this response's games.
            gameCenterDatas.clear();
            progressBar.setVisibility(View.GONE);
            Gson gson = new Gson();
            // The result is parsed from its string form; Gson returns null for an empty string,
            // which falls through to the no-content tip.
            Data data = gson.fromJson(result.toString(), Data.class);
            if (data!=null&&data.getCode()==200){
                // getData() is dereferenced without a check, so a 200 response must carry a data
                // object.
                AppConfig.templateId = data.getData().getId();
                searchText.setText(data.getData().getSearchSuggest());
                gameCenterDatas.addAll(data.getData().getCenterDatas());
                // An empty list leaves the RecyclerView as it was and shows the no-content tip.
                if (gameCenterDatas.size()==0){
                    tipLayout.setVisibility(View.VISIBLE);
                    tipImage.setImageResource(R.drawable.no_content);
                    tipText.setText("还没有内容哦~");
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }else{
                tipLayout.setVisibility(View.VISIBLE);
                tipImage.setImageResource(R.drawable.no_content);
                tipText.setText("还没有内容哦~");
            }
        }
    }
}
