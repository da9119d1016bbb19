package com.bravonor.adsdk.Interface;

import com.bravonor.adsdk.bean.NativeAdResponse2;
import java.util.List;

/**
 * What the caller of a GDT self-rendered ad request of this tree hears.
 */
public interface NativeAdListener2 {
    /**
     * The caller draws each ad and binds its views itself.
     */
    void reqSuccess(List<NativeAdResponse2> ads);

    void reqError(String msg);

    void onADClicked();

    void onADExposed();
}
