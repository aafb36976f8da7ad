/*
 * Loads stashed item counts: load takes its keys from ItemTable.createUpgradedItems, then
 * normalizeCounts replaces each value with the count stored under the "INV_" prefix, reading "0"
 * when the key is absent.
 */
package app.game.progress;

import app.core.CustomMap;
import app.core.StorageManager;
import app.debug.Debug;

public class Stash {

    public static CustomMap<String, String> stash;
    public static String stashPrefix = "INV_";

    public static void reset() {
        stash = null;
        stashPrefix = "INV_";
    }

    public static void load() {
        stash = ItemTable.createUpgradedItems();
        normalizeCounts();
    }

    public static void normalizeCounts() {
        Object[] keys = stash.keyArray();

        for (Object key : keys) {
            int count = Integer.parseInt(readCount(stashPrefix + key));
            stash.put((String) key, count + "");
        }

        Debug.log("BREAK_POINT");
    }


    public static String readCount(String key) {
        return StorageManager.readValue(key, "0");
    }
}
