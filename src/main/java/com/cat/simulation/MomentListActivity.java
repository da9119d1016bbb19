/*
 * Shows a pull-to-refresh list of feed items, loaded page by page from a JSON endpoint, and opens
 * a detail screen for a tapped item. A refresh, which InitVar triggers first, resets paging,
 * clears appListMain, picks a title from the launch intent's "source" extra, attaches an adapter
 * and starts InitRecommendData. That task enqueues an OkHttp GET whose callback parses the "item"
 * array into string maps and appends them on the UI thread. Scrolling to the end while idle
 * increments P_ID and fetches the next page, and P_ID == 1 versus later pages decides which
 * loading indicator the task shows and hides.
 */
package com.cat.simulation;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cat.simulation.adapter.LazyAdapterMain;
import com.cat.simulation.adapter.LazyAdapterMoment;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MomentListActivity extends BaseClass implements
		SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout mSwipeLayout;
	private Intent intent = null;

	private TextView titleTextView;
	private ListView listMain;

	private LayoutInflater layoutInflater;
	private View footerView;
	private LazyAdapterMain adapterMain = null;
	private LazyAdapterMoment adapterMoment = null;

	private RelativeLayout LoadingMoment;

	private String NEXT_PAGE_URL = "";
	/**
	 * Backing rows for the list, one map of string fields per item under the keys written in the
	 * response callback; rows are appended only on the UI thread and the list is cleared on each
	 * refresh.
	 */
	private ArrayList<HashMap<String, String>> appListMain = new ArrayList<HashMap<String, String>>();

	private long nextTime = -1;

	/**
	 * One past the last visible row, updated on every scroll; it equals the list count once the
	 * last row, or the footer, is on screen.
	 */
	private int lastVisibleIndex = 0;
	/**
	 * Page number of the feed, starting at 1; page 1 shows the full loading view instead of the
	 * footer and sets up the list listeners.
	 */
	private int P_ID = 1;
	/**
	 * Row that FixSocialData updates with the like and comment values returned by a detail screen.
	 */
	private int returnPosID = 0;
	private static final int REFRESH_COMPLETE = 0X110;

	/**
	 * Handles only REFRESH_COMPLETE, which stops the spinner; onRefresh posts it after a fixed
	 * delay whether or not the data has arrived.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COMPLETE:
				mSwipeLayout.setRefreshing(false);
				break;

			}
		}
	};

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moment_list);
		// InitVar ends by calling onRefresh, so the first page starts loading as soon as the
		// layout is set.
		InitVar();
	}

	@Override
	public void onRefresh() {
		// Result code 200 is set on every refresh, so the caller receives it when this screen
		// closes.
		setResult(200);
		nextTime = -1;
		// Resetting P_ID to 1 before the fetch makes onPreExecute show the full loading view and
		// onPostExecute set up the list again.
		P_ID = 1;
		appListMain.clear();
		intent = this.getIntent();
		// Source 1 uses the app-name title and 5 to 8 use category titles; any other value starts
		// no fetch and leaves the list empty, and every branch requests the same endpoint with no
		// page parameter.
		int CID = intent.getExtras().getInt("source");
		switch (CID) {
		case 1:
			getRecommend();
			break;
		case 5:
			getGIF();
			break;
		case 6:
			getFunny();
			break;
		case 7:
			getPicture();
			break;
		case 8:
			getGame();
			break;
		}
		mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 888); // 延迟888毫秒后发送消息，时间根据自己的喜好而定
	}

	/**
	 * Binds the views, sets up the swipe layout and inflates the footer for later pages; it must
	 * run before onRefresh, because the fetch paths use these fields.
	 */
	private void InitVar() {
		titleTextView = (TextView) this.findViewById(R.id.textTitle);
		listMain = (ListView) this.findViewById(R.id.ListViewMoment);
		appListMain.clear();
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LoadingMoment = (RelativeLayout) this.findViewById(R.id.LoadingMoment);
		// Inflated once with no parent, so the same footer instance can be added and removed many
		// times.
		footerView = layoutInflater.inflate(R.layout.inc_loading_more, null);
		onRefresh();
	}

	/**
	 * Each source method sets the title, attaches a new LazyAdapterMain built on appListMain and
	 * fetches page 1; the methods differ only in the title string.
	 */
	private void getRecommend() {
		titleTextView.setText(this.getResources().getString(R.string.app_name));
		adapterMain = new LazyAdapterMain(this, appListMain);
		listMain.setAdapter(adapterMain);
		new InitRecommendData().execute("http://api.moments.example/api.index.recommend.php");
	}

	private void getFunny() {
		titleTextView.setText(this.getResources().getString(
				R.string.category_5));
		adapterMain = new LazyAdapterMain(this, appListMain);
		listMain.setAdapter(adapterMain);
		new InitRecommendData().execute("http://api.moments.example/api.index.recommend.php");
	}

	private void getGIF() {
		titleTextView.setText(this.getResources().getString(
				R.string.category_4));
		adapterMain = new LazyAdapterMain(this, appListMain);
		listMain.setAdapter(adapterMain);
		new InitRecommendData().execute("http://api.moments.example/api.index.recommend.php");
	}

	private void getPicture() {
		titleTextView.setText(this.getResources().getString(
				R.string.category_6));
		adapterMain = new LazyAdapterMain(this, appListMain);
		listMain.setAdapter(adapterMain);
		new InitRecommendData().execute("http://api.moments.example/api.index.recommend.php");
	}

	private void getGame() {
		titleTextView.setText(this.getResources().getString(
				R.string.category_7));
		adapterMain = new LazyAdapterMain(this, appListMain);
		listMain.setAdapter(adapterMain);
		new InitRecommendData().execute("http://api.moments.example/api.index.recommend.php");

	}

	/**
	 * Reached only for page 1 from onPostExecute; it sets the scroll and click listeners,
	 * replacing any set by an earlier refresh.
	 */
	private void RenderListViewRecommend() {
		adapterMain.notifyDataSetChanged();
		listMain.scrollTo(0, 0);

		listMain.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging fires once scrolling stops with the last row visible: first visible 10
				// plus 5 visible gives 15, and with 15 rows in the list, page P_ID + 1 is
				// requested.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisibleIndex == listMain.getCount()) {
					P_ID = P_ID + 1;
					fetchNextRecommend();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				lastVisibleIndex = firstVisibleItem + visibleItemCount;
			}
		});

		listMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's type picks the screen: "1" opens WebActivity and any other
				// value opens TiebaActivity.
				Map<String, String> map = appListMain.get(position);
				Intent intent = new Intent();
				if (map.get("type").equalsIgnoreCase("1")) {
					intent.setClass(MomentListActivity.this, WebActivity.class);
				} else {
					intent.setClass(MomentListActivity.this,
							TiebaActivity.class);
				}

				Bundle bundle = new Bundle();
				bundle.putString("id", map.get("id"));
				bundle.putString("type", map.get("type"));
				bundle.putString("title", map.get("title"));
				bundle.putString("memo", map.get("memo"));
				bundle.putString("detail", map.get("detail"));
				bundle.putString("url", map.get("url"));
				bundle.putString("time", map.get("time"));
				bundle.putString("like", map.get("like"));
				bundle.putString("comment", map.get("comment"));
				bundle.putString("shot_count", map.get("shot_count"));
				bundle.putString("shot1", map.get("shot1"));
				bundle.putString("photo1", map.get("photo1"));

				// Type "2" rows also pass the extra shot, photo and user fields; keys the map
				// lacks, such as shot2 to shot9 for rows built by the response callback, are put
				// as null.
				if (map.get("type").equalsIgnoreCase("2")) {
					bundle.putString("shot2", map.get("shot2"));
					bundle.putString("shot3", map.get("shot3"));
					bundle.putString("shot4", map.get("shot4"));
					bundle.putString("shot5", map.get("shot5"));
					bundle.putString("shot6", map.get("shot6"));
					bundle.putString("shot7", map.get("shot7"));
					bundle.putString("shot8", map.get("shot8"));
					bundle.putString("shot9", map.get("shot9"));
					bundle.putString("photo2", map.get("photo2"));
					bundle.putString("photo3", map.get("photo3"));
					bundle.putString("photo4", map.get("photo4"));
					bundle.putString("photo5", map.get("photo5"));
					bundle.putString("photo6", map.get("photo6"));
					bundle.putString("photo7", map.get("photo7"));
					bundle.putString("photo8", map.get("photo8"));
					bundle.putString("photo9", map.get("photo9"));
					bundle.putString("uid", map.get("uid"));
					bundle.putString("user", map.get("user"));
					bundle.putString("sex", map.get("sex"));
					bundle.putString("avater", map.get("avater"));
					bundle.putString("isLiked", map.get("isliked"));
					bundle.putString("like", map.get("like"));
					bundle.putString("comment", map.get("comment"));
				}

				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	/**
	 * Requests the same endpoint with ?page=P_ID, where the scroll listener has already
	 * incremented P_ID.
	 */
	private void fetchNextRecommend() {
		new InitRecommendData().execute("http://api.moments.example/api.index.recommend.php" + "?page="
				+ P_ID);
	}

	/**
	 * doInBackground only enqueues the OkHttp call and returns null at once. Rows are appended to
	 * appListMain later, on the UI thread.
	 */
	private class InitRecommendData extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(final String... params) {
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder().url(params[0]).method("GET", null).build();
			client.newCall(request).enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {

				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()){
						// Any exception, such as a missing key or malformed JSON, ends the parse
						// of this page, which then adds no rows.
						try{
							String content = response.body().string();
							// The raw body is cached under the request URL before parsing, so it
							// is cached even if parsing then fails.
							UrlCache.setUrlCache(MomentListActivity.this, content,
									params[0]);
							JSONObject jsonRoot = new JSONObject(content);
							JSONArray jsonData = jsonRoot.getJSONArray("item");

							// getInt throws when "total" is absent, which drops the whole page.
							int total = jsonRoot.getInt("total");
							final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < jsonData.length(); i++) {
								JSONObject object = (JSONObject) jsonData.opt(i);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("id", object.getString("id"));
								map.put("type", object.getString("type"));
								map.put("title", object.getString("title"));
								map.put("memo", object.getString("memo"));
								map.put("detail", object.getString("detail"));
								map.put("url", object.getString("url"));
								map.put("time", object.getString("time"));
								// The item's single photo is stored as shot1, while user, avater,
								// uid, sex and isliked get fixed placeholder values.
								map.put("shot1", object.getString("photo"));
								map.put("user", getResources().getString(
										R.string.momt_text_user));
								map.put("avater", "");
								map.put("uid", "0");
								map.put("sex", "FEMALE");
								map.put("like", object.getString("like"));
								map.put("comment", object.getString("comment"));
								map.put("isliked", "N");
								rows.add(map);
							}
							// The rows join the list on the UI thread, which redraws it.
							runOnUiThread(new Runnable() {
								public void run() {
									appListMain.addAll(rows);
									adapterMain.notifyDataSetChanged();
								}
							});
						}catch (Exception e){

						}
					}
					// The response is closed whether the call succeeded, failed or threw during
					// parsing.
					response.close();
				}
			});
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (P_ID == 1) {
				LoadingMoment.setVisibility(View.GONE);
				RenderListViewRecommend();
			} else {
				adapterMain.notifyDataSetChanged();
				if (listMain.getFooterViewsCount() > 0) {
					listMain.removeFooterView(footerView);
				}
			}

			// Every completion, later pages included, moves the list back to its first row.
			listMain.requestFocus();
			listMain.scrollTo(0, 0);
			listMain.setSelection(0);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (P_ID == 1) {
				LoadingMoment.setVisibility(View.VISIBLE);
			} else {
				if (listMain.getFooterViewsCount() == 0) {
					listMain.addFooterView(footerView);
				}
			}
		}

	}

	/**
	 * Copies like state and counts from a detail screen's result into the row at returnPosID; an
	 * empty isLiked is stored as "N", and the counts are stored as given.
	 */
	private void FixSocialData(Intent data) {
		HashMap<String, String> map = appListMain.get(returnPosID);
		String isLiked = data.getStringExtra("isLiked");
		if (isLiked.equalsIgnoreCase(""))
			isLiked = "N";
		String likeCount = data.getStringExtra("LikeCount");
		String commentCount = data.getStringExtra("CommentCount");
		map.put("like", likeCount);
		map.put("isliked", isLiked);
		map.put("comment", commentCount);
		appListMain.set(returnPosID, map);
		adapterMoment.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the runtime to collect garbage and run pending finalizers after teardown.
		Runtime.getRuntime().gc();
		System.runFinalization();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result whose request code and result code are both 9001 updates the row.
		if (requestCode == 9001 && resultCode == 9001) {
			FixSocialData(data);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are passed to the analytics agent for session tracking.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
