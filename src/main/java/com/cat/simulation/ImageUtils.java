/*
 * Reads the width in pixels from the display metrics, and writes a bitmap to a file as PNG. PNG is
 * lossless, so the quality value of 100 has no effect.
 */
package com.cat.simulation;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen and bitmap helpers.
 */
public class ImageUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean storeImage(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
