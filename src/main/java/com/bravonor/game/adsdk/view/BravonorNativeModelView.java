package com.bravonor.game.adsdk.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravonor.game.adsdk.Interface.NativeListener;
import com.bravonor.game.adsdk.bean.NativeElementData;

/**
 * An own ("kj") feed ad drawn as a template: its picture and title; a tap does what the ad's click does.
 */
public class BravonorNativeModelView extends LinearLayout {
    private final NativeElementData data;
    private final ImageView picture;

    public BravonorNativeModelView(Activity activity, NativeElementData data) {
        super(activity);
        this.data = data;
        setOrientation(VERTICAL);
        picture = new ImageView(activity);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(picture);
        TextView title = new TextView(activity);
        title.setText(data.getTitle());
        addView(title);
        // Glide.with(activity) ties the load to the activity's lifecycle. The load starts here,
        // before setAdSize gives the picture its size.
        Glide.with(activity).load(data.getPicUrl()).into(picture);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad data handles the click with the tapped view. The same object also holds
                // the uuid and listener set below.
                BravonorNativeModelView.this.data.handleClick(v);
            }
        });
    }

    public void setNativeUuid(String nativeUuid) {
        data.setNativeUuid(nativeUuid);
    }

    /** The picture's size in px (a height of -2 makes it 16:9); the view wraps the picture and the title. */
    public void setAdSize(int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // -2 is also the value of WRAP_CONTENT, but here it asks for 16:9. A width of 1080 gives
        // 1080 * 9 / 16 = 607 px, because integer division drops the .5.
        picture.setLayoutParams(new LayoutParams(width, height == -2 ? width * 9 / 16 : height));
    }

    public void setListener(NativeListener listener) {
        data.setNativeListener(listener);
    }
}
