/*
 * Requests draw ads from the Kuaishou SDK for one placement and hands them to a DrawModelListener
 * as DrawModelAdData wrappers. The constructor starts the request at once, and posId must be a
 * decimal long or Long.parseLong throws before anything is sent. SDK errors go to both listeners,
 * while an empty result reaches only DrawModelListener.
 */
package com.bravonor.adsdk.kuaishou;

import android.app.Activity;

import com.bravonor.game.adsdk.Interface.DrawModelAd;
import com.bravonor.game.adsdk.Interface.DrawModelListener;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.TTAd.DrawModelAdData;
import com.bravonor.game.adsdk.bean.DrawSlot;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DrawAdLoader {
    private Activity activity;
    private String posId;
    private DrawModelListener listener;
    private NativeListener nativeListener;
    private DrawSlot slot;

    public DrawAdLoader(Activity activity, String posId, DrawSlot slot, DrawModelListener listener, NativeListener nativeListener) {
        this.activity = activity;
        this.posId = posId;
        this.slot = slot;
        this.listener = listener;
        this.nativeListener = nativeListener;
        loadAd();
    }

    private void loadAd() {
        // The number of ads asked for comes from the DrawSlot.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .adNum(slot.getAdNum())
                .build();

        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        mLoadManager.loadDrawAd(scene, new KsLoadManager.DrawAdListener() {

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
                // The SDK's numeric code is passed on as a string.
                nativeListener.error("ks",msg,posId,code+"");
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> drawAdList) {
                if (drawAdList == null || drawAdList.isEmpty()) {
                    listener.onError("未匹配到合适的广告，请稍后再试");
                } else {
                    // Each ad is wrapped with a null second argument and a fixed last argument of
                    // 1, given a fresh id and nativeListener, and the full list is delivered in
                    // one onNativeDrawAdLoad call.
                    List<DrawModelAd>list = new ArrayList<>();
                    for (int i = 0; i < drawAdList.size(); i++) {
                        DrawModelAdData drawModelAdData = new DrawModelAdData(activity, null, drawAdList.get(i), posId, 1);
                        // A random UUID string has 36 characters including four dashes; removing
                        // them leaves a 32-character hex id.
                        drawModelAdData.setNativeUuid(UUID.randomUUID().toString().replaceAll("-", ""));
                        drawModelAdData.setNativeListener(nativeListener);
                        list.add(drawModelAdData);
                    }
                    listener.onNativeDrawAdLoad(list);
                }
            }
        });
    }

}
