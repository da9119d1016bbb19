package cn.imeiadx.jsdk.jy.mob;

import android.app.Activity;

import standin.FakeAd;

/**
 * Stand-in for the imeiadx SDK (not served): the ad view answers on the main thread, receive then exposure,
 * or no ad for a position id that is not numeric.
 */
public final class JyAd {
    private JyAd() {
    }

    public static JyAdView initNormalAdView(Activity activity, String posId, int width, int height, JyAdListener2 listener, boolean debug) {
        JyAdView view = new JyAdView(activity, posId, listener);
        FakeAd.post(() -> {
            if (!FakeAd.validSlot(posId)) {
                listener.onNoAD("invalid posId " + posId);
                return;
            }
            listener.onADReceive();
            listener.onADExposure();
        });
        return view;
    }
}
