/*
 * Holds one process-wide game id, which stays zero until code assigns it.
 */
package com.bravonor.game.adsdk.Utils;

public class SharedValues {
	public static int gameId = 0;
}
