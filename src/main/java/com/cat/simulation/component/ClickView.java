package com.cat.simulation.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A transparent view over a feed row that takes its taps.
 */
public class ClickView extends View {
    /**
     * Adds no behaviour; taps go to the listeners set on it.
     */
    public ClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
