package com.bravonor.game.adsdk.global;

/**
 * The ad server's address, and the screen size in px (set by DeviceInfo from the display).
 */
public class GlobalConstants {
    /**
     * Paths are appended directly, so this keeps its trailing slash.
     */
    public static final String BASE_URL = "http://ad.example/";
    /**
     * Width and Height stay 0 until the first DeviceInfo request.
     */
    public static int Width;
    public static int Height;
    /** The aggregation host of the signed GET requests, the last readable URL asked, and its time. */
    public static final String HOSTNAME_JH = "http://ad.example/jh";
    public static String JH_REQUEST_URL;
    public static String JH_TS;
}
