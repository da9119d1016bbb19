/*
 * Binds a list of string maps to video rows, each showing a poster and a play count. Rows are
 * inflated from one layout, reused when recycled, and filled from the map at the same position.
 * The poster goes through the Universal Image Loader's shared instance.
 */
package com.cat.simulation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.simulation.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home feed's video rows: the poster ("shot1") and the play count ("top").
 */
public class LazyAdapterVideo extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<HashMap<String, String>> data;

    public LazyAdapterVideo(Activity activity, ArrayList<HashMap<String, String>> data) {
        this.activity = activity;
        this.data = data;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled below, so both the count and the poster are replaced for the
        // new position.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.list_video, parent, false);
        HashMap<String, String> video = data.get(position);
        ((TextView) row.findViewById(R.id.textVideoCount)).setText(video.get("top"));
        // The library's shared instance must be configured before the first row is drawn; this
        // adapter never configures it itself.
        ImageLoader.getInstance().displayImage(video.get("shot1"), (ImageView) row.findViewById(R.id.imgVideoPoster));
        return row;
    }
}
