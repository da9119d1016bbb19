/*
 * Binds a list of string maps to category-list rows. The adapter reads each row's fields from the
 * map at the same position and sets them into the inflated row layout. The picture is fetched by
 * ImageLoader from the map's "shot1" URL. The list is held by reference, so a change to it shows
 * only after the adapter is told the data changed.
 */
package com.cat.simulation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.simulation.ImageLoader;
import com.cat.simulation.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A category list's rows: picture ("shot1"), title, memo, time, likes and comments.
 */
public class LazyAdapterMain extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<HashMap<String, String>> data;
    private final ImageLoader imageLoader;

    public LazyAdapterMain(Activity activity, ArrayList<HashMap<String, String>> data) {
        this.activity = activity;
        this.data = data;
        // The loader is built on the application context, so it does not hold the activity itself.
        this.imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so ids are stable only while the list order does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every text and the image are set again below, so no
        // value from its previous position stays on screen.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.list_main_item, parent, false);
        HashMap<String, String> item = data.get(position);
        ((TextView) row.findViewById(R.id.main_item_title)).setText(item.get("title"));
        ((TextView) row.findViewById(R.id.main_item_memo)).setText(item.get("memo"));
        ((TextView) row.findViewById(R.id.main_item_time)).setText(item.get("time"));
        ((TextView) row.findViewById(R.id.main_item_social)).setText("♥ " + item.get("like") + "   ✎ " + item.get("comment"));
        imageLoader.DisplayImage(item.get("shot1"), (ImageView) row.findViewById(R.id.main_item_image));
        return row;
    }
}
