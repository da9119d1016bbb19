/*
 * Shows a pull-to-refresh feed of video rows under a header with a headline image, category tiles
 * and setting, feedback and rate buttons, and attaches a banner ad. onCreateView builds the views,
 * then calls onRefresh. onRefresh runs InitMoment, which clears the list, parses a cached response
 * through FetchListCache and may start InitListData, whose OkHttp callback caches the body and
 * feeds it to the same FetchListCache on the UI thread. A successful parse fills appListMain and
 * the headline fields, then RenderListViewResult and RenderHeaderView_3 draw them. RenderBlurImage
 * builds a blurred copy of the headline image for the header's backdrop. The flags iRun and
 * iReloadMain and the page counter PAGE_NUM coordinate these steps.
 */
package com.cat.simulation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cat.simulation.adapter.LazyAdapterVideo;
import com.cat.simulation.component.ResizableImageView;
import com.cat.simulation.component.ScrollableImageView;
import com.bravonor.game.adsdk.Interface.BannerAdListener;
import com.bravonor.game.adsdk.Tools.Banner;
import com.bravonor.gamesdk.center.GameCenter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the swipe layout's refresh listener, so a pull gesture calls onRefresh, the same
 * entry point onCreateView uses for the first load.
 */
public class MomentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Starts at 100 and is replaced by the headline image's measured height once RenderBlurImage's
     * layout callback runs.
     */
    private int controlHeight;
    /**
     * While 1, InitMoment requests the network even when a cached response exists; FetchListCache
     * clears it on a clean parse and sets it again on any exception.
     */
    private int iReloadMain;
    /**
     * The "total" value of the first page's response; the scroll and footer checks compare the
     * list's row count against it.
     */
    private int iMaxList;
    private int iExceptMain;
    private String headLinePhoto_3;
    private String headLineUrl_3;
    private String headLineCaption_3;
    private View view;
    private View headerView;
    private View footerView;
    private ResizableImageView hotImage_3;
    private RelativeLayout LoadingMoment;
    private LayoutInflater layoutInflater;
    private ListView listMain;
    public int screenWidth;
    private ScrollableImageView mBlurredImageHeader;
    private FrameLayout frmSetting;
    private FrameLayout frmFeedback;
    private FrameLayout frmRate;

    private static final int REFRESH_COMPLETE = 0X110;
    private SwipeRefreshLayout mSwipeLayout;

    private LazyAdapterVideo adapterMain;

    /**
     * Index into appListMain of the last clicked row, which is the list position minus one for the
     * header.
     */
    private int returnPosID;

    public MomentFragment() {
        this.controlHeight = 100;
        this.iReloadMain = 0;
        this.iMaxList = 0;
        this.iExceptMain = 0;
        this.returnPosID = 0;
    }

    /**
     * Reset to 1 by InitMoment; FetchListCache reads the headline and total only while it is 1,
     * and RenderListViewResult sets up listeners only while it is at most 1.
     */
    public int PAGE_NUM = 1;
    /**
     * 1 from InitListData.onPreExecute until a network callback resets it on the UI thread; while
     * 1, scroll tracking and the page increment are skipped.
     */
    public int iRun = 0;
    public int lastPos = 0;
    /**
     * One past the last visible list position, counting the header, as recorded by onScroll.
     */
    public int lastVisibleIndex = 0;

    /**
     * Backing list shared with the adapter, so rows added here appear only after
     * notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> appListMain = new ArrayList<HashMap<String, String>>();
    /**
     * Replaced in RenderBlurImage by the headline URL's hash code, which becomes the name of the
     * blurred image file under getFilesDir.
     */
    private String BLURRED_IMG_PATH_MAIN = "headline.jpg";

    /**
     * Turns the delayed REFRESH_COMPLETE message into stopping the swipe spinner; other message
     * codes are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    mSwipeLayout.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // The spinner stops after 1088 ms whether or not the load has finished, because nothing
        // tied to the load sends this message.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 1000 + 88);
        InitMoment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_moment, container, false);
        // Order matters: the image loader must exist before any header render, InitCompnent
        // creates the inflater that InitVar uses for the header, InitVar creates the header and
        // buttons that InitAction wires, and onRefresh needs the adapter from InitVar.
        InitImageLoaderConfig();
        InitCompnent();
        InitVar();
        InitAction();
        onRefresh();
        loadBannerAd();
        return view;
    }

    private void InitVar(){
        mSwipeLayout = view.findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // Forces the first InitMoment to reach the network even when a cached response is present.
        iReloadMain = 1;
        listMain = view.findViewById(R.id.ListViewMoment);
        adapterMain = new LazyAdapterVideo(getActivity(), this.appListMain);
        headerView = layoutInflater.inflate(R.layout.list_moment_header, null);
        // Added before setAdapter and not selectable; the header takes list position 0, which is
        // why the item click handler subtracts one.
        listMain.addHeaderView(headerView, null, false);
        listMain.setAdapter(adapterMain);
        // Stops the spinner after 888 ms, independent of the 1088 ms message onRefresh sends.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 888);

        frmSetting = view.findViewById(R.id.frm_add_setting);
        frmFeedback = view.findViewById(R.id.frm_add_feedback);
        frmRate = view.findViewById(R.id.frm_rate_app);
    }

    private void InitAction() {
        // Tapping the headline image opens the game center with two fixed string arguments;
        // headLineUrl_3 is not used here.
        hotImage_3 = headerView.findViewById(R.id.pic_momt_hot);
        hotImage_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameCenter.getInstance(getActivity()).startGameCenter("GAME_CENTER_APP_ID","GAME_CENTER_APP_KEY");
            }
        });
        LinearLayout layCategory00, layCategory01, layCategory02, layCategory03;

        layCategory00 = headerView.findViewById(R.id.lay_category_0);
        layCategory01 = headerView.findViewById(R.id.lay_category_1);
        layCategory02 = headerView.findViewById(R.id.lay_category_2);
        layCategory03 = headerView.findViewById(R.id.lay_category_3);
        // The first tile opens EmojActivity with no extras; the other tiles and the feedback
        // button open WebActivity with "title", "url" and "shot1" extras.
        layCategory00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(getActivity(), EmojActivity.class);
                startActivity(i);
            }
        });
        layCategory01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(getActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.category_1));
                bundle.putString("url", "https://mp.catvideo.example/tag/污/1");
                bundle.putString("shot1", "https://file.market.xiaomi.com/thumbnail/PNG/l300/AppStore/03b0b5bff2a9611525e63588b6b88a9a0d543d31b");
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        layCategory02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(getActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.category_2));
                bundle.putString("url", "https://mp.catvideo.example/tag/猫咪/1");
                bundle.putString("shot1", "https://file.market.xiaomi.com/thumbnail/PNG/l300/AppStore/03b0b5bff2a9611525e63588b6b88a9a0d543d31b");
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        layCategory03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(getActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.category_3));
                bundle.putString("url", "https://mp.catvideo.example/tag/狸花猫/1");
                bundle.putString("shot1", "https://file.market.xiaomi.com/thumbnail/PNG/l300/AppStore/03b0b5bff2a9611525e63588b6b88a9a0d543d31b");
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        // Same WebActivity extras as the category tiles, with the feedback title and page.
        frmFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(getActivity(), WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.setting_text_feedback));
                bundle.putString("url", "https://mp.catvideo.example/feedback_cat.html");
                bundle.putString("shot1", "https://file.market.xiaomi.com/thumbnail/PNG/l96/AppStore/03b0b5bff2a9611525e63588b6b88a9a0d543d31b");
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        frmSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SettingActivity.class);
                startActivity(i);
            }
        });
        frmRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a market: URI from this app's package name; any exception, such as no
                // activity handling that scheme, is swallowed, so the tap then does nothing.
                try {
                    final Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                    rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateAppIntent);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * 查询列表数据
     */
    private void InitMoment() {
        // Resetting PAGE_NUM to 1 makes FetchListCache reread the headline and total. Clearing and
        // notifying first removes the old rows before any new ones arrive. The headline fields
        // keep their old values until a parse replaces them.
        PAGE_NUM = 1;
        this.appListMain.clear();
        adapterMain.notifyDataSetChanged();
        String strUrlMain = "https://api.catvideo.example/api.index.video.php";
        // 1000 * 60 * 125 ms is 125 minutes, the cache age argument.
        String returnContent = UrlCache.getUrlCache(getActivity(), strUrlMain, 1000 * 60 * 125);
        if (returnContent != null) {
            FetchListCache(returnContent);
        }
        // The network load runs when there is no fresh cache, or while iReloadMain is 1. InitVar
        // sets it to 1, and a successful parse sets it to 0.
        if (returnContent == null || iReloadMain == 1) {
            new InitListData().execute(strUrlMain);
        }
    }

    /**
     * 列表渲染
     */
    public void RenderListViewResult() {
        adapterMain.notifyDataSetChanged();
        // Only the first page hides the loading overlay, scrolls to the top and (re)installs the
        // scroll and click listeners, each replacing the one set by the previous call.
        if (this.PAGE_NUM <= 1) {
            LoadingMoment.setVisibility(View.GONE);
            listMain.setSelection(0);
            listMain.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // Example: with 20 rows plus the header, getCount is 21, so the condition
                        // needs first + visible == 21, a total above 21, and no load running.
                        if (lastVisibleIndex == listMain.getCount()
                                && listMain.getCount() < iMaxList
                                && iRun == 0) {
                            PAGE_NUM += 1;
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (iRun == 0) {
                        // Example: first visible position 15 with 6 visible gives lastVisibleIndex
                        // 21; lastPos becomes 15.
                        lastVisibleIndex = firstVisibleItem + visibleItemCount;
                        lastPos = firstVisibleItem;
                    }
                }
            });
            listMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the header, so position 3 maps to appListMain index 2; the
                    // row's id, url, poster ("shot1") and formatted play count ("top") go to
                    // VideoActivity.
                    if (position > 0) {
                        returnPosID = position - 1;
                        Map<String, String> map = (Map<String, String>) appListMain.get(returnPosID);
                        Intent i = new Intent();
                        i.setClass(getActivity(), VideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", map.get("id"));
                        bundle.putString("url", map.get("url"));
                        bundle.putString("poster", map.get("shot1"));
                        bundle.putString("count", map.get("top"));
                        i.putExtras(bundle);
                        // The result for request code 9001 comes back through onActivityResult.
                        startActivityForResult(i, 9001);
                    }
                }
            });
        }

        // 渲染头条新闻
        RenderHeaderView_3();

        // getCount includes the header, so with iMaxList 20 the footer is removed once 19 rows are
        // shown.
        if (listMain.getCount() >= iMaxList) {
            if (listMain.getFooterViewsCount() > 0) {
                listMain.removeFooterView(footerView);
            }
        }
    }

    /**
     * 渲染第3条APP 格式HeaderView
     */
    public void RenderHeaderView_3() {
        // Reads the screen width before the blur work, since updateView scales the strip to it.
        screenWidth = ImageUtils.getScreenWidth(getActivity());
        mBlurredImageHeader = headerView.findViewById(R.id.blur_image);
        mBlurredImageHeader.setScreenWidth(screenWidth);
        final ImageLoader mImageLoader = ImageLoader.getInstance();
        // On load completion the blurred backdrop is built from the same URI; a cancelled or
        // failed load only calls the base listener, so no backdrop is made.
        mImageLoader.displayImage(headLinePhoto_3, this.hotImage_3, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                RenderBlurImage(imageUri);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }
        });
        TextView hotCaption = headerView.findViewById(R.id.textMomentHotCaption);
        // The caption is set at once, without waiting for the image load.
        hotCaption.setText(this.headLineCaption_3);
    }

    private void InitCompnent() {
        this.headLinePhoto_3 = "";
        this.headLineUrl_3 = "";
        this.headLineCaption_3 = "";
        // Starts the headline fields as empty strings, so FetchListCache and onPostExecute skip
        // rendering until a headline at "pos" 2 has been parsed.
        this.layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.LoadingMoment = view.findViewById(R.id.LoadingMoment);
        // Inflated here with a null parent so it can be added to or removed from the list later.
        this.footerView = layoutInflater.inflate(R.layout.inc_loading_more, null);
    }

    public void FetchListCache(final String content) {
        try {
            JSONObject json = new JSONObject(content);
            // Only the first page carries the headline array and the "total" count used for
            // iMaxList.
            if (PAGE_NUM == 1) {
                JSONArray jsonArray00 = json.getJSONArray("headline");
                int maxIndex = jsonArray00.length();
                this.iMaxList = json.getInt("total");
                for (int i = 0; i < maxIndex; i++) {
                    JSONObject item = (JSONObject) jsonArray00.opt(i);
                    // Only the entry whose "pos" equals "2", ignoring case, feeds the header; if
                    // several match, the last one wins.
                    if (item.getString("pos").equalsIgnoreCase("2")) {
                        this.headLinePhoto_3 = item.getString("photo");
                        this.headLineUrl_3 = item.getString("url");
                        this.headLineCaption_3 = item.getString("caption");
                    }
                }
            }
            JSONArray jsonArray = json.getJSONArray("article");
            int j = jsonArray.length();
            // Rows are built in a local list and added to appListMain only after every item has
            // parsed, so a missing key or a bad count adds no rows.
            ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < j; i++) {
                JSONObject item = (JSONObject) jsonArray.opt(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", item.getString("id"));
                map.put("url", item.getString("url"));
                map.put("shot1", item.getString("poster"));
                // The "count" string must parse as an int, or the whole parse fails; it fills the
                // play-count format string together with a second argument of 1.
                map.put("top", String.format(getResources().getString(R.string.main_cat_play), Integer.parseInt(item.getString("count")), 1));
                rows.add(map);
            }
            this.appListMain.addAll(rows);
            // A clean cache parse sets the flag to 0, so InitMoment skips the network request. Any
            // exception sets it back to 1 and adds none of the page's rows.
            this.iReloadMain = 0;
            // With no headline photo the rows are still added, but nothing notifies the adapter or
            // hides the overlay.
            if (!this.headLinePhoto_3.equalsIgnoreCase("")) {
                RenderListViewResult();
            }
        } catch (Exception e) {
            this.iReloadMain = 1;
        }
    }

    /**
     * Runs only the enqueue in the background; the data itself arrives later through
     * FetchListData's OkHttp callback.
     */
    private class InitListData extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... params) {
            String strURL = params[0];
            // FetchListData enqueues the request and returns at once. The response is parsed later
            // on the UI thread, not inside doInBackground.
            FetchListData(strURL);
            return null;
        }

        /**
         * Runs right after the enqueue, before the response, so it renders whatever the cached
         * parse already loaded, if a headline photo is set.
         */
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (PAGE_NUM == 1 && !headLinePhoto_3.equalsIgnoreCase("")) {
                RenderListViewResult();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Marks a load in progress, pausing scroll tracking until a network callback clears
            // it.
            iRun = 1;
            if (PAGE_NUM == 1) {
                LoadingMoment.setVisibility(View.VISIBLE);
            }
        }
    }

    private void FetchListData(final String url) {
        // A new client is built for each request, and the GET is enqueued, so the callbacks run on
        // OkHttp's threads, not the UI thread.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).method("GET", null).build();
        Call call = mOkHttpClient.newCall(request);
        // Both callbacks switch to the UI thread through runOnUiThread before touching views or
        // the shared flags.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The load ends: the overlay goes and the user is told.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iRun = 0;
                        LoadingMoment.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getResources().getString(R.string.app_network), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses add nothing; the load still ends. The body is cached, then parsed
                // and rendered on the UI thread, as a cached body is.
                if (response.isSuccessful()) {
                    // The body is read to a string here on the callback thread, before the switch
                    // to the UI thread.
                    final String json_str = response.body().string();
                    // The raw body is cached before parsing, so the next InitMoment within the
                    // cache age can parse it without a request.
                    UrlCache.setUrlCache(getActivity(), json_str, url);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iRun = 0;
                            FetchListCache(json_str);
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iRun = 0;
                            LoadingMoment.setVisibility(View.GONE);
                        }
                    });
                }
                // Closes the response on both paths; on success the body was already read fully
                // into json_str.
                response.close();
            }
        });
    }

    /**
     * Adds 0.5 before truncating to round half up: 50dp at density 2.625 gives 131.25 + 0.5 =
     * 131.75, so 131 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void updateView(int screenWidth, int controlHeight) {
        // Reads the blurred file that RenderBlurImage wrote under the same BLURRED_IMG_PATH_MAIN
        // name; the controlHeight argument is not read here.
        Bitmap bitmap = BitmapFactory.decodeFile(getActivity().getFilesDir() + this.BLURRED_IMG_PATH_MAIN);
        // Height in bitmap pixels of a strip that shows 50dp tall once scaled to screen width.
        // Example: a 72px-wide bitmap, screenWidth 1080 and density 3 give 50dp = 150px, so stripHeight =
        // 72 * 150 / 1080 = 10 rows. The bitmap must be at least stripHeight rows tall, or createBitmap
        // throws.
        int stripHeight = bitmap.getWidth() * dip2px(getActivity(), 50) / screenWidth;
        Bitmap stripBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - stripHeight, bitmap.getWidth(), stripHeight);
        // The strip keeps its aspect ratio at screen width, plus 5 px: the 72 × 10 strip at width
        // 1080 becomes 10 * 1080 / 72 + 5 = 155 px tall.
        Bitmap scaledStripBitmap = Bitmap.createScaledBitmap(stripBitmap, screenWidth, (int) ((float) stripBitmap.getHeight() * screenWidth / stripBitmap.getWidth() + 5.0f), false);
        mBlurredImageHeader.setoriginalImage(scaledStripBitmap);
    }

    /**
     * Shows the img_thumb color for empty URIs and failed loads, caches images in memory and on
     * disk, and caps the disk cache at 50 MB and 100 files; RenderBlurImage later reads images
     * back from this disk cache.
     */
    private void InitImageLoaderConfig() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.img_thumb)
                .showImageOnFail(R.color.img_thumb)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
        ImageLoaderConfiguration imageloader = new ImageLoaderConfiguration
                .Builder(getActivity())
                .defaultDisplayImageOptions(options)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(imageloader);
    }

    private void RenderBlurImage(final String imageUri) {
        // Waits for a layout pass so hotImage_3 has a measured height.
        hotImage_3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the blur runs once per headline load, not on
                // every later layout.
                hotImage_3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                controlHeight = hotImage_3.getHeight();
                // Naming the file by the URL's hash code gives each headline URL its own blurred
                // file, so a headline already blurred is reused without decoding again.
                BLURRED_IMG_PATH_MAIN = String.valueOf(headLinePhoto_3.hashCode());
                final File bluredImage = new File(getActivity().getFilesDir() + BLURRED_IMG_PATH_MAIN);
                if (!bluredImage.exists()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // Decodes at reduced size, which keeps the blur input small;
                            // BitmapFactory treats inSampleSize as a power of two, so 10 acts as
                            // 8.
                            opts.inSampleSize = 10;
                            try {
                                ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                                File cache = imageLoader.getDiskCache().get(imageUri);
                                // Only a disk-cached file over 10000 bytes is blurred; otherwise,
                                // or on any exception, no backdrop is produced.
                                if (cache.isFile() && cache.length() > 10000) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(cache.getAbsolutePath(), opts);
                                    ImageUtils.storeImage(Blur.fastblur(getActivity(), bitmap, 10), bluredImage);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateView(screenWidth, controlHeight);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                } else {
                    // A blurred file for this URL already exists, so the strip is built on the UI
                    // thread at once.
                    updateView(screenWidth, controlHeight);
                }
            }
        });
    }

    /**
     * The ad's view goes into the mobView container, which shows when the ad is ready and hides on
     * click, close or failure.
     */
    private void loadBannerAd(){
        final LinearLayout layout = view.findViewById(R.id.mobView);
        BannerAdListener bannerAdListener = new BannerAdListener() {
            @Override
            public void AdView(View view) {
                // The ad view is added to the container at once and stays hidden until onAdReady
                // makes the container visible.
                layout.addView(view);
            }

            @Override
            public void onAdReady() {
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClick() {
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose() {
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(String msg) {
                layout.setVisibility(View.GONE);
            }
        };
        // The Banner instance is not kept; only the listener callbacks connect it to the layout.
        new Banner(getActivity(), "BANNER_AD_ID", 0, bannerAdListener);
    }


    private void showBanner(){
    }
}
