package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import standin.FakeAd;

/**
 * Stand-in for the Kuaishou loader: a load answers on the main thread, an error when the SDK was not
 * initialised or the position id is not positive, else the scene's count of stand-in ads.
 */
public class KsLoadManager {

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private interface Error {
        void onError(int code, String msg);
    }

    private interface Make<T> {
        T make(long posId);
    }

    private static <T> void answer(KsScene scene, Error error, Make<T> make, java.util.function.Consumer<List<T>> loaded) {
        FakeAd.post(() -> {
            if (KsAdSDK.appId == null) {
                error.onError(40001, "KsAdSDK not initialised");
            } else if (scene.posId <= 0) {
                error.onError(40003, "invalid posId " + scene.posId);
            } else {
                List<T> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) {
                    ads.add(make.make(scene.posId));
                }
                loaded.accept(ads);
            }
        });
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        answer(scene, listener::onError, KsDrawAd::new, listener::onDrawAdLoad);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        answer(scene, listener::onError, KsFeedAd::new, listener::onFeedAdLoad);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, listener::onError, KsFullScreenVideoAd::new, listener::onFullScreenVideoAdLoad);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, listener::onError, KsRewardVideoAd::new, listener::onRewardVideoAdLoad);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        answer(scene, listener::onError, KsSplashScreenAd::new, ads -> listener.onSplashScreenAdLoad(ads.get(0)));
    }
}
