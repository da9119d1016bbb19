package com.cat.simulation;

import android.content.Intent;
import android.os.Bundle;

/**
 * Main screen, named by the LunchView meta-data and started by DownloadActivity.
 */
public class MainActivity extends BaseClass {
    static final int REQUEST_PRIVACY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTintManager.setStatusBarDarkMode(true, this);
        if (!getSharedPreferences("Privacy", MODE_PRIVATE).getBoolean("isAgree", false)) {
            startActivityForResult(new Intent(this, PrivacyActivity.class), REQUEST_PRIVACY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRIVACY && resultCode != RESULT_OK) {
            finish();
        }
    }
}
