/*
 * Holds an immutable width and height for an ad view; either value may be a concrete size or the
 * sentinel FULL_WIDTH (-1) or AUTO_HEIGHT (-2).
 */
package com.bravonor.game.adsdk.global;

/**
 * 信息流广告尺寸大小
 *
 */
public class KJADSize {

    /**
     * 全宽度
     */
    public static final int FULL_WIDTH = -1;
    /**
     * 自适应高度
     */
    public static final int AUTO_HEIGHT = -2;

    private int width;
    private int height;

    public KJADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
