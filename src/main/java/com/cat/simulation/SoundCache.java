package com.cat.simulation;

import android.content.Context;

/**
 * The sound files' cache: FileCache under the name CatActivity uses.
 */
public class SoundCache extends FileCache {
    /**
     * Behaves exactly as FileCache; only the type differs.
     */
    public SoundCache(Context context) {
        super(context);
    }
}
