package swad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.FakeAd;

/**
 * Stand-in for the "sw" ad network's SDK, of which nothing in the project names a class, so this package and its
 * names are the stand-in's own. init records the app id; a reward video loads once the SDK is set up and for a
 * numeric slot (any other slot fails), then plays in FakeAd's dialog, reporting show, click, completion and close.
 */
public class SwRewardAd {
    static String appId;
    private final Activity activity;
    private final String slotId;
    private final Listener listener;
    private boolean loaded;

    public static void init(Context context, String appId) {
        SwRewardAd.appId = appId;
    }

    public SwRewardAd(Activity activity, String slotId, Listener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void load() {
        FakeAd.post(() -> {
            if (appId == null || !FakeAd.validSlot(slotId)) {
                listener.onError(40001, "no ad for slot " + slotId);
                return;
            }
            loaded = true;
            listener.onLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            listener.onError(40002, "no ad loaded");
            return;
        }
        loaded = false;
        View view = FakeAd.view(activity, "sw reward video " + slotId);
        view.setOnClickListener(v -> listener.onClick());
        FakeAd.play(activity, view, listener::onComplete, completed -> listener.onClose());
        listener.onShow();
    }

    public interface Listener {
        void onLoaded();

        void onShow();

        void onClick();

        void onComplete();

        void onClose();

        void onError(int code, String msg);
    }
}
