package com.bravonor.game.adsdk.Utils;

import android.content.Context;
import android.view.View;

/**
 * Makes a splash skip view take taps.
 */
public class JumpClickHelper {
    public static void applyJumpClickable(Context context, View view) {
        view.setClickable(true);
        view.setFocusable(true);
    }
}
