/*
 * A self-rendered ad: its title, description, icon and picture URLs, and the view the caller lays
 * out, plus the calls that record its impression and handle its click.
 */
package com.bravonor.game.adsdk.bean;

import android.view.View;

import java.util.List;

/**
 * A self-rendered ad the caller draws.
 */
public interface NativeAdResponse {
    String getKjAdLogo();

    View getView();

    void recordImpression(View view);

    List<String> getPicUrls();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getPicUrl();

    void handleClick(View view);
}
