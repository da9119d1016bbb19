package com.bravonor.game.adsdk.global;

/**
 * The ad server's address, and the screen size in px (set by DeviceInfo from the display).
 */
public class GlobalConstants {
    public static final String BASE_URL = "http://ad.example/";
    public static int Width;
    public static int Height;
}
