package cn.imeiadx.jsdk.jy.mob;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the imeiadx ad view: a plain labelled view; a tap is a click. */
public class JyAdView extends FrameLayout {
    JyAdView(Context context, String posId, JyAdListener2 listener) {
        super(context);
        addView(standin.FakeAd.view(context, "JY " + posId));
        getChildAt(0).setClickable(false);
        setOnClickListener(v -> listener.onADClicked());
    }

    public void setOpen(boolean open) {
    }
}
