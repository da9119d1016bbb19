/*
 * Loads Kuaishou feed ads sized to GlobalConstants.Width, wraps each ad's view in a
 * NativeModelData with a random id, and returns them through NativeModelListener.reqSuccess. The
 * constructor runs the request immediately. bindAd wires each ad's clicks, shows and dislikes to
 * NativeModelListener, and clicks and shows also to ModelListener labelled "ks" and "xxl", keyed
 * by the same id. Failures reach reqError only when tag is the empty string, while
 * ModelListener.error always receives them with tag and index.
 */
package com.bravonor.adsdk.kuaishou;

import android.content.Context;
import android.view.View;

import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.game.adsdk.bean.NativeModelData;
import com.bravonor.game.adsdk.global.GlobalConstants;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FeedAdLoader {
    private NativeModelListener listener;
    private Context context;
    private String posId;
    private int adNum;
    /**
     * Every loaded wrapper is appended here and the whole list goes to reqSuccess; loadAd runs
     * once per instance, so it holds a single batch.
     */
    private ArrayList feedAds = new ArrayList();
    private ModelListener modelListener;
    private String tag;
    private int index;

    public FeedAdLoader(Context context, String posId, NativeModelListener listener, ModelListener modelListener, int adNum, String tag, int index) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.modelListener = modelListener;
        this.adNum = adNum;
        this.tag = tag;
        this.index = index;
        loadAd();
    }

    private void loadAd() {
        KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                .width(GlobalConstants.Width)
                .adNum(adNum)
                .build();
        KsAdSDK.getLoadManager()
                .loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if ("".equals(tag)) {
                            listener.reqError(msg);
                        }
                        // The code is sent as a string; the empty-result path below sends "" as
                        // its code instead.
                        modelListener.error("ks", msg, tag, posId, code + "", index);
                    }

                    @Override
                    public void onFeedAdLoad(List<KsFeedAd> adList) {
                        if (adList == null || adList.isEmpty()) {
                            if ("".equals(tag)) {
                                listener.reqError("ad is null!");
                            }
                            modelListener.error("ks", "ad is null!", tag, posId, "", index);
                            // Returning here keeps reqSuccess from being called with an empty
                            // list.
                            return;
                        }
                        for (int i = 0; i < adList.size(); i++) {
                            NativeModelData data = new NativeModelData(null);
                            // The view stored in data comes from this getFeedView call; bindAd
                            // calls getFeedView again, and the listener callbacks receive that
                            // second view.
                            View v = adList.get(i).getFeedView(context);
                            KsFeedAd ad = adList.get(i);
                            data.setView(v);
                            data.setNativeUuid(UUID.randomUUID().toString().replaceAll("-", ""));
                            bindAd(ad,data);
                            feedAds.add(data);
                        }
                        listener.reqSuccess(feedAds);
                    }
                });
    }

    private void bindAd(KsFeedAd ad, NativeModelData data) {
        ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(false)    //是否有声音
                .dataFlowAutoStart(false)     //非wifi情况下，是否自动开始播放
                .build());
        View view = ad.getFeedView(context);
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClick(view);
                // The id set on data before bindAd ran ties this click report to the matching show
                // report.
                modelListener.click("ks", 0, "", "", posId, "xxl",data.getNativeUuid());
            }

            @Override
            public void onAdShow() {
                listener.onAdShow(view);
                modelListener.show("ks", 0, "", "", posId, "xxl",data.getNativeUuid());

            }

            @Override
            public void onDislikeClicked() {
                // A dislike is passed only to the caller; ModelListener gets no report for it.
                listener.onAdClose(view);


            }
        });
    }
}
