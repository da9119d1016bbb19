package com.cat.simulation;

import android.app.Activity;
import android.view.View;

/**
 * Status-bar look of the app's screens.
 */
public class SystemBarTintManager {

    /** Dark status-bar icons when darkmode is true, light ones otherwise. */
    public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The current flags are read so that only the light-status-bar bit changes and all others
        // stay.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkmode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
