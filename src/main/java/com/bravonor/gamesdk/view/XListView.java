/*
 * Extends ListView with a tappable footer text and listens to its own scrolling, so both a footer
 * tap and a scroll to the bottom reach loadMore. Two flags gate that call. loadEnabled is set by
 * setPullLoadEnable. loading is set by loadMore and cleared only by stopLoadMore, so the host must
 * call stopLoadMore after each onLoadMore or no further request is made.
 */
package com.bravonor.gamesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a "load more" footer: reaching the end of the list, or tapping the footer, asks the listener for
 * more while loading more is enabled; stopLoadMore() makes it ready again.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView footer;
    private XListViewListener listener;
    private boolean loadEnabled;
    private boolean loading;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // Added as a non-selectable footer, so a tap reaches only its own click listener and not
        // the list's item click handling.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /** This list has no pull-to-refresh header. */
    public void setPullRefreshEnable(boolean enable) {
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    private void loadMore() {
        if (loadEnabled && !loading && listener != null) {
            loading = true;
            footer.setText("加载中…");
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer counts in totalItemCount, so a list holding only the footer (1 of 1) never
        // fires. With 10 rows plus the footer, first 5 plus 6 visible gives 11, which reaches the
        // end.
        if (totalItemCount > getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }
}
