/*
 * Builds the main screen in code. Six category buttons open CatActivity with an id counting up
 * from 1001 plus the bundled catalogue text, and five list buttons open MomentListActivity with a
 * source number. Without a stored privacy agreement, it asks PrivacyActivity for a result and
 * closes unless that result is RESULT_OK. The moment fragment is added only on a fresh start,
 * because a recreated activity gets it back from the fragment manager.
 */
package com.cat.simulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Main screen, named by the LunchView meta-data and started by DownloadActivity.
 */
public class MainActivity extends BaseClass {
    static final int REQUEST_PRIVACY = 1;
    static final int[] CATEGORIES = {R.string.main_cate_01, R.string.main_cate_02, R.string.main_cate_03,
            R.string.main_cate_04, R.string.main_cate_05, R.string.main_cate_06};
    /** The category lists: source and title. */
    static final int[][] LISTS = {{1, R.string.app_name}, {5, R.string.category_4}, {6, R.string.category_5},
            {7, R.string.category_6}, {8, R.string.category_7}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTintManager.setStatusBarDarkMode(true, this);
        if (!getSharedPreferences("Privacy", MODE_PRIVATE).getBoolean("isAgree", false)) {
            startActivityForResult(new Intent(this, PrivacyActivity.class), REQUEST_PRIVACY);
        }
        LinearLayout categories = (LinearLayout) findViewById(R.id.layoutCategories);
        for (int i = 0; i < CATEGORIES.length; i++) {
            // Ids follow the array order: the first category gets 1001 and the sixth gets 1006.
            final String cid = String.valueOf(1001 + i);
            Button button = new Button(this);
            button.setText(CATEGORIES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, CatActivity.class);
                    intent.putExtra("cid", cid);
                    // The asset is read again on each tap and passed as a string extra; if reading
                    // fails, an empty string is sent.
                    intent.putExtra("data", readAsset("cat.json"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.umeng_comm_image_browser_in, R.anim.umeng_comm_image_browser_out);
                }
            });
            categories.addView(button);
        }
        LinearLayout lists = (LinearLayout) findViewById(R.id.layoutLists);
        for (final int[] list : LISTS) {
            Button button = new Button(this);
            button.setText(list[1]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // list[0] is the source number and list[1] the title string resource, so {5,
                    // R.string.category_4} opens source 5.
                    startActivity(new Intent(MainActivity.this, MomentListActivity.class).putExtra("source", list[0]));
                }
            });
            lists.addView(button);
        }
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.layoutMoment, new MomentFragment()).commit();
        }
    }

    /** The sound catalogue that ships with the app, {"cat":[{cid, aid, name, count, play}]}. */
    String readAsset(String name) {
        try {
            InputStream in = getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1. A result of 0 would also end the loop,
            // but InputStream.read returns 0 only for a zero-length buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK finishes the main screen too, including leaving the
        // privacy screen with Back.
        if (requestCode == REQUEST_PRIVACY && resultCode != RESULT_OK) {
            finish();
        }
    }
}
