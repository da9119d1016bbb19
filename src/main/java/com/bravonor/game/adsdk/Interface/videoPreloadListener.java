package com.bravonor.game.adsdk.Interface;

/**
 * Video preload result of a GDT self-rendered ad.
 */
public interface videoPreloadListener {
    /**
     * The video is cached and can play without waiting.
     */
    void onVideoCached();

    void onVideoCacheFailed(int code, String msg);
}
