/*
 * Requests up to three feed ads through TTAdSdk when constructed, and turns each one that has
 * images into a NativeElementData delivered to NativeAdListener.reqSuccess. The shared ads list is
 * cleared at the start of the load and filled in the feed callback. Each element carries the raw
 * TTFeedAd, its image URLs, title, description, source and icon URL, and is tagged with the source
 * "tt", a random id and the NativeListener. Errors and empty results go to both listeners.
 */
package com.bravonor.game.adsdk.TTAd;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bravonor.game.adsdk.Interface.NativeAdListener;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.game.adsdk.bean.NativeElementData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TtNativeAd {

    private NativeAdListener nativeAdListener;
    private NativeListener nativeListener;
    private Context context;
    private TTAdNative adNative;
    /**
     * Raw list shared between loadAd and the callback; the same instance is passed to reqSuccess,
     * so a later load would clear what an earlier reqSuccess received.
     */
    private ArrayList ads = new ArrayList();
    private String codeId;

    public TtNativeAd(Context context, String codeId, NativeAdListener nativeAdListener, NativeListener nativeListener) {
        this.context = context;
        this.codeId = codeId;
        this.nativeAdListener = nativeAdListener;
        this.nativeListener = nativeListener;
        loadAd();
    }

    private void loadAd() {
        ads.clear();
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                nativeAdListener.reqError(message);
                nativeListener.error("tt",message,codeId,code+"");
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty result is reported as an error with the message "ad is null!"
                // and an empty code, and reqSuccess is not called.
                if (list==null || list.isEmpty()){
                    nativeAdListener.reqError("ad is null!");
                    nativeListener.error("tt","ad is null!",codeId,"");
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    List<String> arrayList = new ArrayList<>();
                    arrayList.clear();
                    // An ad with no images is left out; the others are still delivered.
                    if (list.get(i).getImageList()==null||list.get(i).getImageList().isEmpty()){
                        continue;
                    }
                    // Every image URL of the ad is collected in SDK order; the first one is also
                    // passed separately as the element's main image.
                    for (int j = 0; j < list.get(i).getImageList().size(); j++) {
                        TTImage ttImage = list.get(i).getImageList().get(j);
                        arrayList.add(ttImage.getImageUrl());
                    }

                    // Most fields come from the TTFeedAd; the rest are fixed placeholders such as
                    // 0, "0" and "", and the TTFeedAd itself is passed last so the element can
                    // reach the SDK object.
                    NativeElementData nediv = new NativeElementData(0,list.get(i).getImageList().get(0).getImageUrl(),
                            list.get(i).getIcon().getImageUrl(),list.get(i).getTitle(),list.get(i).getDescription(),"0","",
                            "","",list.get(i).getSource(),"",arrayList,"","",list.get(i));
                    nediv.setNativeListener(nativeListener);
                    nediv.setSwitch_xxl("tt");
                    // The id is a random UUID with its hyphens removed, so 32 hex characters.
                    nediv.setNativeUuid(UUID.randomUUID().toString().replaceAll("-",""));
                    ads.add(nediv);
                }
                // reqSuccess is called even when every ad was skipped for lacking images, and then
                // it receives an empty list.
                nativeAdListener.reqSuccess(ads);
            }
        });

    }
}
