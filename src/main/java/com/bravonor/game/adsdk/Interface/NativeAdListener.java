package com.bravonor.game.adsdk.Interface;

import com.bravonor.game.adsdk.bean.NativeElementData;
import java.util.List;

/**
 * What the caller of a feed (self-rendered) ad request hears.
 */
public interface NativeAdListener {
    void reqSuccess(List<NativeElementData> ads);

    /**
     * msg describes why no ads came back.
     */
    void reqError(String msg);
}
