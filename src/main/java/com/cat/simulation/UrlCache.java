package com.cat.simulation;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Response bodies kept per URL, with their age (the time they were stored).
 */
public class UrlCache {

    private static File file(Context context, String url) {
        File dir = new File(context.getCacheDir(), "urlcache");
        dir.mkdirs();
        // The file is named by url.hashCode(), so urls with equal hashes map to the same file.
        return new File(dir, String.valueOf(url.hashCode()));
    }

    /** The body stored for url if it is younger than maxAgeMs, else null. */
    public static String getUrlCache(Context context, String url, long maxAgeMs) {
        File file = file(context, url);
        // Age is the file's modification time, set on every write; at exactly maxAgeMs the body
        // already counts as stale.
        if (!file.isFile() || System.currentTimeMillis() - file.lastModified() >= maxAgeMs) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void setUrlCache(Context context, String content, String url) {
        // A null context stores nothing.
        if (context == null) {
            return;
        }
        try {
            // Overwrites any earlier body for this url and resets its age.
            Files.write(file(context, url).toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
