package com.bravonor.adsdk.Interface;

import android.view.View;
import com.bravonor.game.adsdk.bean.NativeModelData;
import java.util.List;

/**
 * What the caller of a template ad request of this tree hears, with the events of each ad view.
 */
public interface NativeModelListener {
    void reqSuccess(List<NativeModelData> ads);

    void reqError(String msg);

    /**
     * Each event carries the ad's view, so one listener can serve several ads.
     */
    void onAdClick(View view);

    void onAdShow(View view);

    void onAdClose(View view);
}
