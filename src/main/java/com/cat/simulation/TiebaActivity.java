/*
 * Reads everything from the starting Intent's extras, so extras are expected to be present. The
 * title fills both the window title and the header, a missing user shows as empty, and the body
 * prefers detail over memo.
 */
package com.cat.simulation;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a post of a category list from its extras: title, text, photos and user.
 */
public class TiebaActivity extends BaseClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tieba);
        Bundle bundle = getIntent().getExtras();
        setTitle(bundle.getString("title"));
        ((TextView) findViewById(R.id.textTiebaTitle)).setText(bundle.getString("title"));
        ((TextView) findViewById(R.id.textTiebaUser)).setText(bundle.getString("user") == null ? "" : bundle.getString("user"));
        ((TextView) findViewById(R.id.textTiebaText)).setText(bundle.getString("detail") != null ? bundle.getString("detail") : bundle.getString("memo"));
        LinearLayout photos = (LinearLayout) findViewById(R.id.layTiebaPhotos);
        ImageLoader imageLoader = new ImageLoader(this);
        // Checks the keys shot1 through shot9 in order and adds an image only for present,
        // non-empty ones, so missing slots leave no gap. All the images share one ImageLoader.
        for (int i = 1; i <= 9; i++) {
            String shot = bundle.getString("shot" + i);
            if (shot != null && !shot.isEmpty()) {
                ImageView photo = new ImageView(this);
                photo.setAdjustViewBounds(true);
                photos.addView(photo);
                imageLoader.DisplayImage(shot, photo);
            }
        }
    }
}
