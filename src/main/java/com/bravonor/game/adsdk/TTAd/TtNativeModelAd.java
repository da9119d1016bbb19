/*
 * Requests up to three native express ads through TTAdSdk at the given width and height when
 * constructed. For each returned ad, the express view is wrapped in a NativeModelData with a
 * random id and collected in the shared ads list. Each ad is then bound to its interaction
 * callbacks and rendered. reqSuccess is called once after the loop, before any render result is
 * known, so a later render failure can still reach reqError. Click and show events carry the
 * matching data item's id to NativeListener so that events can be tied to items.
 */
package com.bravonor.game.adsdk.TTAd;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.game.adsdk.Interface.NativeModelListener;
import com.bravonor.game.adsdk.bean.NativeModelData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TtNativeModelAd {
    private NativeModelListener modelListener;
    private NativeListener nativeListener;
    private Context context;
    private TTAdNative adNative;
    /**
     * Raw list cleared at the start of each load and handed as the same instance to reqSuccess.
     */
    private ArrayList ads = new ArrayList();
    private String codeId;
    /**
     * Sizes are taken as given from the constructor's widthDp and heightDp and passed straight to
     * the slot.
     */
    private int expressWidth = 0,expressHeight=0;

    public TtNativeModelAd(Context c, String codeId, NativeModelListener modelListener, NativeListener nativeListener,
                           int widthDp,int heightDp) {
        this.context = c;
        this.codeId = codeId;
        this.modelListener = modelListener;
        this.nativeListener = nativeListener;
        this.expressWidth = widthDp;
        this.expressHeight = heightDp;
        // The load runs from the constructor, after the size fields are set, because the slot
        // reads them.
        loadAd();
    }

    private void loadAd() {
        ads.clear();
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        Log.i("WandH",expressWidth+"...."+expressHeight);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(expressWidth,expressHeight)
                .setAdCount(3)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                modelListener.reqError(message);
                nativeListener.error("tt",message,codeId,code+"");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list==null||list.isEmpty()){
                    modelListener.reqError("ad is null!");
                    nativeListener.error("tt","ad is null!",codeId,"");
                }else {
                    for (int i = 0; i < list.size(); i++) {
                        // The express view is taken before render() is called in bindAdAndRender,
                        // so the wrapped view may still be unrendered when the caller receives it.
                        NativeModelData nativeModelData = new NativeModelData(list.get(i).getExpressAdView());
                        // A 32-character id (a UUID without hyphens) that onAdClicked and onAdShow
                        // later report for this item.
                        nativeModelData.setNativeUuid(UUID.randomUUID().toString().replaceAll("-",""));
                        ads.add(nativeModelData);
                        bindAdAndRender(list.get(i),nativeModelData);
                    }
                    // Called synchronously after all ads are bound, so the list is complete but
                    // rendering may still be in progress.
                    modelListener.reqSuccess(ads);
                }

            }
        });
    }

    /**
     * Attaches the callbacks and then renders; the listener is set first so the render outcome is
     * not missed.
     */
    private void bindAdAndRender(final TTNativeExpressAd ad, final NativeModelData nativeModelData) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Click and show are reported with the fixed values 0, "", "" and the type "xxl",
                // and with this item's id.
                nativeListener.click("tt",0,"","",codeId,"xxl",nativeModelData.getNativeUuid());
            }

            @Override
            public void onAdShow(View view, int type) {
                nativeListener.show("tt",0,"","",codeId,"xxl",nativeModelData.getNativeUuid());
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                // One failed render reports an error for that ad even though reqSuccess may
                // already have delivered the whole list.
                modelListener.reqError(message);
                nativeListener.error("tt",message,codeId,code+"");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });
        ad.render();
    }
}
