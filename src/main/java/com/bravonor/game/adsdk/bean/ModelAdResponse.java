package com.bravonor.game.adsdk.bean;

import android.view.View;

/**
 * A template ad: a ready view.
 */
public interface ModelAdResponse {
    void recordImpression();

    void recordImpression(View view);

    View getView();
}
