package com.bravonor.game.adsdk.Interface;

import com.bravonor.game.adsdk.bean.NativeModelData;
import java.util.List;

/**
 * What the caller of a template feed ad request hears.
 */
public interface NativeModelListener {
    void reqSuccess(List<NativeModelData> ads);

    /**
     * msg describes why no ads came back.
     */
    void reqError(String msg);
}
