package com.bravonor.game.adsdk.Interface;

import android.content.Context;
import android.view.View;

/**
 * Binds a click behaviour to a view.
 */
public interface ViewClickListener {
    /**
     * Sets view up so that taps run the bound behaviour.
     */
    void onBind(Context context, View view);
}
