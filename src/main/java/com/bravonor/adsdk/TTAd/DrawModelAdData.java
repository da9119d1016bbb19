/*
 * Wraps a KsDrawAd as a DrawModelAd. The ttAd argument is accepted but not stored. Each Kuaishou
 * click or show is first reported to nativeListener with channel "ks", adId 0, the posId and
 * nativeUuid, and then passed to the express listener if one is set. The ad view is fetched anew
 * from ksAd.getDrawView(activity) on every call. setNativeListener must be called before the ad
 * can be clicked or shown, because nativeListener is used without a null check. setNativeUuid
 * should be called before then too, or the reports carry null.
 */
package com.bravonor.adsdk.TTAd;

import android.app.Activity;
import android.view.View;

import com.bravonor.game.adsdk.Interface.DrawModelAd;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;

/**
 * A Kuaishou draw (vertical video) ad handed to the caller: its view, and its clicks and shows reported to the
 * owner. The TT slot of the constructor is for a TT draw ad, which the game tree's DrawModelAdData wraps; the
 * callers of this tree pass none.
 */
public class DrawModelAdData implements DrawModelAd {
    private final Activity activity;
    private final KsDrawAd ksAd;
    private final String posId;
    /**
     * Passed back as the type argument of every onAdClicked and onAdShow.
     */
    private final int type;
    private NativeListener nativeListener;
    private String nativeUuid;
    /**
     * Both setter overloads store here, since AdInteractionListener extends
     * ExpressAdInteractionListener; the later call wins.
     */
    private ExpressAdInteractionListener listener;

    public DrawModelAdData(Activity activity, TTNativeExpressAd ttAd, KsDrawAd ksAd, String posId, int type) {
        this.activity = activity;
        this.ksAd = ksAd;
        this.posId = posId;
        this.type = type;
        ksAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                nativeListener.click("ks", 0, "", "", DrawModelAdData.this.posId, "NativeDraw", nativeUuid);
                if (listener != null) {
                    listener.onAdClicked(getExpressAdView(), DrawModelAdData.this.type);
                }
            }

            @Override
            public void onAdShow() {
                nativeListener.show("ks", 0, "", "", DrawModelAdData.this.posId, "NativeDraw", nativeUuid);
                if (listener != null) {
                    listener.onAdShow(getExpressAdView(), DrawModelAdData.this.type);
                }
            }
        });
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    @Override
    public void destroy() {
        // Only detaches the view from a ViewGroup parent; a view with no such parent is left as it
        // is.
        View view = getExpressAdView();
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public View getExpressAdView() {
        return ksAd.getDrawView(activity);
    }

    /** A Kuaishou draw view is ready as it is. */
    @Override
    public void render() {
        if (listener != null) {
            // Reports success at once with width and height 0.
            listener.onRenderSuccess(getExpressAdView(), 0, 0);
        }
    }

    /**
     * Has no effect on the Kuaishou ad, like setSlideIntervalTime and setVideoAdListener below.
     */
    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
    }

    @Override
    public void setSlideIntervalTime(int intervalMs) {
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }
}
