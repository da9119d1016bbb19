/*
 * Runs a game search screen: typing schedules a search one second after the last edit, the
 * keyboard's search key searches at once and records the query, and tapping a saved query searches
 * it again. Each search sends an encrypted request through HttpRequestHelper, and the reply
 * arrives in onDataLoaded or onDataError, which fill the paged result list, the suggestion list or
 * a tip view. The fields isSearching and pageIndex are shared by these paths: isSearching blocks a
 * new request until a reply arrives, and pageIndex counts the pages loaded for pull-to-load. Query
 * history is kept as a JSON list of strings in shared preferences and can be cleared through a
 * confirm dialog at the bottom of the screen.
 */
package com.bravonor.gamesdk.activity;

import sdk.game.core.adapter.SearchHistoryAdapter;
import sdk.game.core.adapter.SearchResultAdapter;
import sdk.game.core.net.HttpRequestHelper;
import sdk.game.core.net.callback.ResultCallback;
import sdk.game.core.util.ClickGuard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.beans.GameInfo;
import com.bravonor.gamesdk.beans.SearchData;
import com.bravonor.gamesdk.global.GlobalConstants;
import com.bravonor.gamesdk.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends Activity implements View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener, TextWatcher, XListView.XListViewListener, ResultCallback {

    public XListView resultList;
    public SearchResultAdapter resultAdapter;
    public ListView suggestList;
    public SearchResultAdapter suggestAdapter;

    public GridView historyGrid;
    public SearchHistoryAdapter historyAdapter;

    /**
     * Backing list for resultAdapter; a page 1 request empties it first and each reply appends its
     * games.
     */
    public List<GameInfo> resultItems = new ArrayList<GameInfo>();

    public LinearLayout notSuggestLayout;

    /**
     * Backing list for suggestAdapter, refilled only when a first page has no games but has
     * suggestions.
     */
    public List<GameInfo> suggestItems = new ArrayList<GameInfo>();

    public AlertDialog dialog = null;
    public View dialogView;
    public TextView cancelDialog, sureDialog;
    public EditText searchInput;
    public LinearLayout historyLayout;
    public ImageView clearButton, tipImage;

    /**
     * Saved queries; the same list object is handed to historyAdapter, so edits here change what
     * the grid shows after a notify.
     */
    public List<String> history;

    /**
     * Page of the current query last requested, starting at 1; afterTextChanged resets it,
     * onLoadMore raises it and onDataError lowers it again after a failed later page.
     */
    public int pageIndex = 1;

    /**
     * Query the pages are requested for; search sets it so later pages from onLoadMore use the
     * same text.
     */
    public String keyStr = "";

    public ProgressBar progressBar;

    /**
     * True from a search or load-more request until onDataLoaded or onDataError handles its reply;
     * while true, search and onLoadMore send nothing.
     */
    public boolean isSearching = false;
    public LinearLayout tipView;
    public TextView tipText;

    /**
     * Created with no Looper argument while the activity is built, so it runs on the main thread;
     * message 0 hides the progress bar there.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Debounce timer for typed queries; each text change cancels it and afterTextChanged replaces
     * it, since a cancelled Timer cannot schedule again.
     */
    public Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        this.findViewById(R.id.rl_cancle).setOnClickListener(this);
        this.findViewById(R.id.iv_delete_history_game).setOnClickListener(this);
        historyLayout = (LinearLayout) this.findViewById(R.id.ll_search_history);
        historyGrid = (GridView) this.findViewById(R.id.grid_game_history);
        searchInput = (EditText) this.findViewById(R.id.et_game_search);
        searchInput = (EditText) this.findViewById(R.id.et_game_search);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        clearButton = (ImageView) this.findViewById(R.id.iv_clear_search);
        clearButton.setOnClickListener(this);
        resultList = (XListView) this.findViewById(R.id.list_search_result);
        tipView = (LinearLayout) this.findViewById(R.id.ll_tip);
        tipImage = (ImageView) this.findViewById(R.id.iv_tip);
        tipText = (TextView) this.findViewById(R.id.tv_tip);
        progressBar = (ProgressBar) this.findViewById(R.id.search_ProgressBar);
        resultList.setXListViewListener(this);
        resultList.setPullRefreshEnable(false);
        resultList.setPullLoadEnable(true);
        suggestList = (ListView) this.findViewById(R.id.list_suggest);

        searchInput.setOnClickListener(this);
        notSuggestLayout = (LinearLayout) this.findViewById(R.id.ll_nosuggest);
        // loadHistories needs historyLayout and historyGrid, so it runs after the views are found
        // above.
        initDeleteDialog();
        loadHistories();
        initAdapter();
    }

    /**
     * Builds the bottom-aligned confirm dialog once; onClick attaches dialogView each time it is
     * shown. Both buttons get a touch listener for the pressed look and a click listener for the
     * action.
     */
    public void initDeleteDialog() {
        dialogView = View.inflate(this, R.layout.clear_history, null);
        dialog = new AlertDialog.Builder(this, R.style.Full_Dialog).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.popWindow_animation);
        sureDialog = (TextView) dialogView.findViewById(R.id.tv_sure_clear);
        sureDialog.setOnTouchListener(this);
        sureDialog.setOnClickListener(this);
        cancelDialog = (TextView) dialogView.findViewById(R.id.tv_cancle_clear);
        cancelDialog.setOnTouchListener(this);
        cancelDialog.setOnClickListener(this);
    }

    public void initAdapter() {
        resultAdapter = new SearchResultAdapter(this, resultItems, 0, 0);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        suggestAdapter = new SearchResultAdapter(this, suggestItems, 0, 0);
        suggestList.setAdapter(suggestAdapter);
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Reads the JSON history from the config_jh preferences into history, shows the history area
     * only when it holds entries, and wires each grid cell to search its query. It first assigns
     * the static preferences handle in HttpRequestHelper, then reads from it; an empty stored
     * string means no history.
     */
    public void loadHistories() {
        history = new ArrayList<String>();
        HttpRequestHelper.sharedPreferences = getSharedPreferences("config_jh", Context.MODE_PRIVATE);
        String historiesStr = HttpRequestHelper.sharedPreferences.getString("historys", "");
        if (!"".equals(historiesStr)) {
            Gson gson = new Gson();
            history = gson.fromJson(historiesStr, new TypeToken<List<String>>() {
            }.getType());
        }
        if (history != null && history.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        }
        historyAdapter = new SearchHistoryAdapter(this, history);
        historyGrid.setAdapter(historyAdapter);
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // search does not show the progress bar itself, so the tap shows it here;
                // onDataLoaded hides it through the handler.
                progressBar.setVisibility(View.VISIBLE);
                search(history.get(position));
            }
        });
    }

    /**
     * Records the trimmed input unless it is blank or already stored. With entries present a new
     * query goes to index 0, so ["b","a"] plus "c" becomes ["c","b","a"]; the first entry into an
     * empty list is simply added. Each change is written as JSON under the historys key that
     * loadHistories reads.
     */
    public void saveHistory() {
        String value = searchInput.getText().toString().trim();
        if (!"".equals(value)) {
            boolean hasSaved = false;
            if (history.size() > 0) {
                for (int i = 0; i < history.size(); i++) {
                    if (value.equals(history.get(i))) {
                        hasSaved = true;
                        break;
                    }
                }
                if (!hasSaved) {
                    history.add(0, value);
                    historyAdapter.notifyDataSetChanged();
                    Gson gson = new Gson();
                    HttpRequestHelper.saveValue(this, "historys", gson.toJson(history));
                }
            } else {
                history.add(value);
                historyAdapter.notifyDataSetChanged();
                Gson gson = new Gson();
                HttpRequestHelper.saveValue(this, "historys", gson.toJson(history));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each view id is tested on its own; the cancel button finishes the activity unless
        // ClickGuard.isFastClick(R.id.rl_cancle, 1000L) returns true.
        if (v.getId() == R.id.rl_cancle) {
            if (!ClickGuard.isFastClick(R.id.rl_cancle, 1000L)) {
                finish();
            }
        }
        if (v.getId() == R.id.iv_delete_history_game) {
            // Hides the keyboard so it does not cover the dialog, which is aligned to the bottom.
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            dialog.show();
            // setContentView runs after show because AlertDialog installs its own layout when
            // first shown, which would replace a view set before.
            dialog.setContentView(dialogView);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取dialog布局
            // GlobalConstants.Width sets the dialog's width.
            params.width = GlobalConstants.Width;  // 设置宽度
            dialog.getWindow().setAttributes(params);
        }
        if (v.getId() == R.id.tv_sure_clear) {
            dialog.dismiss();
            history.clear();
            // Stores an empty string, which loadHistories reads as no history.
            HttpRequestHelper.saveValue(this, "historys", "");
            historyLayout.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.tv_cancle_clear) {
            dialog.dismiss();
        }
        if (v.getId() == R.id.iv_clear_search) {
            searchInput.setText("");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Swaps the pressed and normal backgrounds on down and up; returning false leaves the
        // event unconsumed, so the click listener still fires.
        if (v.getId() == R.id.tv_sure_clear) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                sureDialog.setBackground(getResources().getDrawable(R.drawable.bt_sure_history_click));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                sureDialog.setBackground(getResources().getDrawable(R.drawable.bt_sure_history));
            }
        }
        if (v.getId() == R.id.tv_cancle_clear) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                cancelDialog.setBackground(getResources().getDrawable(R.drawable.bt_cancle_history_click));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                cancelDialog.setBackground(getResources().getDrawable(R.drawable.bt_cancle_history));
            }
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action with non-blank text acts: the query is searched, then saved to
        // history, then the keyboard is hidden. Returning false leaves the action unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !"".equals(searchInput.getText().toString().trim())) {
            resultItems.clear();
            search(searchInput.getText().toString().trim());
            saveHistory();
            //让软键盘消失
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        focusEditText(searchInput);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("gameData", "onTextChanged");
        if (!"".equals(searchInput.getText().toString().trim())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
            if (history.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            }
            resultList.setVisibility(View.GONE);
            notSuggestLayout.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
        }

        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit starts a new query from page 1 and hides old results; non-blank text shows
        // the progress bar, hides history and schedules the delayed search, while blank text only
        // hides the bar. Example: typing "a" then "b" quickly cancels the timer set for "a", so
        // one search for "ab" runs one second after the second key.
        pageIndex = 1;
        resultList.setVisibility(View.GONE);
        notSuggestLayout.setVisibility(View.GONE);
        if (!"".equals(searchInput.getText().toString().trim())) {
            progressBar.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            // search one second after the last keystroke
            timer = new Timer();
            // run() executes on the Timer's own thread and hands the search to the UI thread. It
            // reads the input when it fires, not when it is scheduled, so it searches whatever
            // the field holds one second after the last edit.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("gameData", "gameData1" + searchInput.getText().toString());
                            search(searchInput.getText().toString());
                        }
                    });
                }
            }, 1000);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        tipView.setVisibility(View.GONE);
    }

    /**
     * Sends page 1 of key unless ClickGuard.isFastClick() returns true or a request is still in
     * flight; a skipped call sends nothing and is not retried. keyStr is stored first so
     * onLoadMore asks for later pages of the same query.
     */
    public void search(String key) {
        if (!ClickGuard.isFastClick()) {
            if (!isSearching) {
                keyStr = key;
                loadSearchPage(1);
                isSearching = true;
            }
        }

    }

    /**
     * Makes the field focusable and focuses it; the ALWAYS_VISIBLE soft input mode makes the
     * keyboard show when the window has focus. onResume calls this each time the screen returns.
     */
    public void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Requests one page of keyStr, trimmed. The parameter shadows the field, so the field
     * pageIndex is not changed here. Page 1 empties resultItems first so a new query replaces the
     * old list. The reply comes back through this activity's ResultCallback methods.
     */
    public void loadSearchPage(int pageIndex) {
        Log.i("gameData", "pageIndex：" + pageIndex);
        if(pageIndex == 1) {
            resultItems.clear();
        }
        HttpRequestHelper.send(HttpRequestHelper.encrypt(HttpRequestHelper.buildSearchParams(this, "gameSearch", keyStr.trim(), pageIndex, "search")), this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Raises pageIndex before sending, so after page 1 the next pull asks for page 2.
        if (!isSearching) {
            loadSearchPage(++pageIndex);
        }
        isSearching = true;
    }

    @Override
    public void onDataLoaded(int dataId, Object data) {
        switch (dataId) {
            case 1:
                Log.i("gameData", data.toString());
                isSearching = false;
                resultList.stopLoadMore();
                // Hides the progress bar through the handler's case 0.
                handler.sendEmptyMessage(0);
                Gson mGson = new Gson();
                SearchData searchData = mGson.fromJson(data.toString(), SearchData.class);
                if (searchData != null && searchData.getCode() == 200) {
                    List<GameInfo> gameList = searchData.getData().getGameList();
                    List<GameInfo> suggestList = searchData.getData().getSuggestList();
                    int total = gameList.size() + suggestList.size();
                    // The empty tip depends on the field pageIndex, so an empty later page falls
                    // through to the last branch, which turns pull-to-load off.
                    if (total == 0 && pageIndex == 1) {
                        resultList.setVisibility(View.GONE);
                        notSuggestLayout.setVisibility(View.GONE);
                        tipView.setVisibility(View.VISIBLE);
                        tipImage.setImageResource(R.drawable.no_content);
                        tipText.setText("还没有内容哦~");
                        historyLayout.setVisibility(View.GONE);
                        resultList.setVisibility(View.GONE);
                        notSuggestLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                    if (gameList.size() > 0) {
                        resultList.setVisibility(View.VISIBLE);
                        resultItems.addAll(gameList);
                        resultAdapter.notifyDataSetChanged();
                        // A page with fewer than 15 games turns off pull-to-load. With 15 or more
                        // it is on for another page, also after an earlier search turned it off.
                        resultList.setPullLoadEnable(gameList.size() >= 15);
                    } else if (suggestList.size() > 0 && pageIndex == 1) {
                        notSuggestLayout.setVisibility(View.VISIBLE);
                        suggestItems.clear();
                        suggestItems.addAll(suggestList);
                        suggestAdapter.notifyDataSetChanged();
                    } else {
                        resultList.setPullLoadEnable(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataError(int dataId, String msg) {
        switch (dataId) {
            case 1:
                isSearching = false;
                resultList.stopLoadMore();
                // A failed later page leaves the results already shown, goes back to the page
                // before and clears isSearching, so pull-to-load can ask for it again.
                if (pageIndex == 1) {
                    progressBar.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                    tipImage.setImageResource(R.drawable.no_network);
                    tipText.setText("啊哦~ 网络不太给力");
                    historyLayout.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                    notSuggestLayout.setVisibility(View.GONE);
                } else {
                    pageIndex--;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last scheduled search so its task cannot run after the activity is
        // destroyed.
        timer.cancel();
    }
}
