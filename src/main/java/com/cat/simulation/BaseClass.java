package com.cat.simulation;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens.
 */
public class BaseClass extends Activity {
    protected SystemBarTintManager mTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager = new SystemBarTintManager();
    }
}
