/*
 * Shares one static three-thread pool across all loaders. Each DisplayImage call tags the view
 * with its url and fetches into the FileCache only when no file exists yet for that url. It then
 * decodes on the worker thread and posts the result to the main thread, where the tag decides
 * whether the bitmap is still wanted.
 */
package com.cat.simulation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's lazy image loader: a picture is downloaded once into the FileCache, then decoded off the main
 * thread and shown, unless the view has been given another url meanwhile.
 */
public class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private final FileCache fileCache;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // The tag is set before the empty check, so a null or empty url still stops any earlier
        // pending load from showing in this view.
        imageView.setTag(url);
        if (url == null || url.isEmpty()) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = fileCache.getFile(url);
                try {
                    if (!file.isFile()) {
                        fileCache.SetCache(url);
                    }
                } catch (IOException e) {
                    // A failed download shows nothing and leaves the view's current image as it
                    // was.
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A file that cannot be decoded gives a null bitmap, which is skipped.
                        if (bitmap != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
