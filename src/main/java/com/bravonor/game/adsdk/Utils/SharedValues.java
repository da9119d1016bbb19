package com.bravonor.game.adsdk.Utils;

public class SharedValues {
	public static String sharedText = "";
	public static int sharedCount = 0;
}
