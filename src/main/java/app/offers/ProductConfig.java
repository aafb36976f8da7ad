/*
 * Static holder of the game mode, "full_game" by default, and of dialog responses, which
 * clearResponses drops.
 */
package app.offers;

import app.core.CustomMap;

public class ProductConfig {

	public static String gameMode = "full_game";
	public static CustomMap<String, String[]> dialogResponses;

	public static void clearResponses() {
		dialogResponses = null;
	}

	public static void reset() {}
}
