package com.bravonor.game.adsdk.Interface;

import java.util.List;

/**
 * What the caller of a draw (vertical video) feed ad hears.
 */
public interface DrawModelListener {
    void onError(String msg);

    /**
     * Each ad is drawn only after render() is called.
     */
    void onNativeDrawAdLoad(List<DrawModelAd> ads);
}
