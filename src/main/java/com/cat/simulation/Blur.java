package com.cat.simulation;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A blurred copy of a bitmap: a box blur of the given radius, run twice across and down.
 */
public class Blur {
    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two rounds of box passes in each direction give a smoother blur than one round.
        for (int pass = 0; pass < 2; pass++) {
            // Step 1 with lineStep w runs along each row; the next call, with step w, runs down
            // each column.
            pixels = box(pixels, w, h, radius, 1, w);
            pixels = box(pixels, w, h, radius, w, 1);
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /** Averages each pixel with its neighbours up to radius steps away along one direction. */
    private static int[] box(int[] in, int w, int h, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        int lines = step == 1 ? h : w;
        int length = step == 1 ? w : h;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n counts only pixels inside it, e.g.
                // radius 2 at i = 0 averages 3 pixels.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int p = in[base + k * step];
                    // ">>>" keeps alpha unsigned; ">>" would give a negative value for opaque
                    // pixels.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
