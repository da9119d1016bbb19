package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * What the ad SDK stand-ins (TT, GDT, and the others) show: a plain labelled view for an ad, and a dialog that
 * "plays" a video ad for a fixed time. Ad codes are the networks' numeric slot ids; any other id is refused, as
 * the real SDKs refuse an unknown slot.
 */
public final class FakeAd {
    /** How long a stand-in video ad plays, in ms. */
    public static final long VIDEO_MS = 3000;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FakeAd() {
    }

    public static boolean validSlot(String codeId) {
        return codeId != null && codeId.matches("\\d+");
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static TextView view(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xff3949ab);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        return view;
    }

    /** Calls shown once the view is on screen (attached to a window). */
    public static void onShown(View view, final Runnable shown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Shows view full screen; after VIDEO_MS calls completed (unless closed first); closing calls closed with
     * whether the video had completed.
     */
    public static Dialog play(Activity activity, View view, final Runnable completed, final Callback closed) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] done = {false};
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                done[0] = true;
                completed.run();
            }
        };
        dialog.setOnDismissListener(d -> {
            MAIN.removeCallbacks(finish);
            closed.closed(done[0]);
        });
        dialog.show();
        MAIN.postDelayed(finish, VIDEO_MS);
        return dialog;
    }

    public interface Callback {
        void closed(boolean completed);
    }
}
