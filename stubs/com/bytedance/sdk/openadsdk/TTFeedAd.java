package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

/** Stand-in for a TT feed ad: its texts and the ad server stand-in's placeholder images. */
public class TTFeedAd extends TTNativeAd {
    private final String codeId;
    private final int index;

    TTFeedAd(String codeId, int index) {
        this.codeId = codeId;
        this.index = index;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("http://ad.example/img/tt_" + codeId + "_" + index + ".png"));
    }

    public TTImage getIcon() {
        return new TTImage("http://ad.example/img/tt_icon.png");
    }

    public String getTitle() {
        return "TT feed ad " + (index + 1);
    }

    public String getDescription() {
        return "TT slot " + codeId;
    }

    public String getSource() {
        return "TT";
    }
}
