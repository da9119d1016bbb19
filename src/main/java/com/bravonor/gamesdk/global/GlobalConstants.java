package com.bravonor.gamesdk.global;

/**
 * The screen width in px, set by GameCenter.
 */
public class GlobalConstants {
    /**
     * Stays 0 until GameCenter.startGameCenter sets it.
     */
    public static int Width;
}
