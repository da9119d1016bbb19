/*
 * Draws one bitmap horizontally centred on a given screen width, from the top edge. The width must
 * be set through setScreenWidth, or it stays 0 and the bitmap shifts left by half its width.
 */
package com.cat.simulation.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a bitmap (the blurred strip of the headline photo) across the screen width, from its top.
 */
public class ScrollableImageView extends View {
    private Bitmap originalImage;
    private int screenWidth;

    public ScrollableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setoriginalImage(Bitmap bitmap) {
        originalImage = bitmap;
        // Requests a redraw so the new bitmap shows without waiting for another layout pass.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (originalImage != null) {
            // For a screen width of 1080 and a 1200-wide bitmap, x is -60, so 60 pixels are cut
            // from each side.
            canvas.drawBitmap(originalImage, (screenWidth - originalImage.getWidth()) / 2f, 0, null);
        }
    }
}
