package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.FakeAd;

/** Stand-in for the GDT template feed loader: loadAD(n) answers n ad views on the main thread. */
public class NativeExpressAD {
    private final Activity activity;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Activity activity, ADSize size, String posId, NativeExpressADListener listener) {
        this.activity = activity;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    /**
     * Ignored in this stub; the real loader applies these video options to the ads it loads.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setBrowserType(BrowserType type) {
    }

    /**
     * Unlike the real loader, which requests ads over the network, this stub answers on the main
     * thread after checking only SDK setup and a numeric position id, then gives exactly count
     * views.
     */
    public void loadAD(final int count) {
        FakeAd.post(() -> {
            AdError error = AdError.check(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                views.add(new NativeExpressADView(activity, size, "GDT " + posId + " #" + (i + 1), listener));
            }
            listener.onADLoaded(views);
        });
    }
}
