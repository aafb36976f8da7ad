/*
 * Keeps two key-value stores named after the game name (spaces become underscores): a global one
 * and one with the "_local" suffix. Reads prefer the local store, then the global one, then the
 * default. Writes and removes go to the local store only for keys in localKeys and flush at once;
 * writes also update analytics user properties mapped to the key. initStorage must run first, and
 * it registers the cloud listener.
 */
package app.core;

import app.debug.Debug;
import app.campaign.Analytics;
import game.ext.config.UserPropertyConfig;

import java.util.HashSet;
import java.util.Map;

public class StorageManager {
    public static e.b.a.o globalStorage;
    public static e.b.a.o localStorage;
    /**
     * Keys listed here go to localStorage; initStorage starts it empty.
     */
    public static HashSet<String> localKeys;

    public static void initStorage() {
        localKeys = new HashSet<>();

        // "My Game" becomes "My_Game".
        String replace = GameApp.instance.platform.getGameName().replace(" ", "_");

        globalStorage = e.b.a.i.a.r("com.taltavik." + replace);
        localStorage = e.b.a.i.a.r("com.taltavik." + replace + "_local");

        CloudDataManager.register(globalStorage);
    }

    public static String readValue(String key, String defaultValue) {
        // The global lookup supplies the fallback for the local one: with no local value, the
        // global value is returned, else the default.
        String strJ = localStorage.b(key, globalStorage.b(key, defaultValue));
        Debug.logChannel("STORAGE READ: key: " + key + ", value retrieved: " + strJ, (short) 64);
        return strJ;
    }

    public static Map<String, String> readAll() {
        Map map;
        try {
            // Returns null on failure; CloudDataManager catches the resulting error.
            map = globalStorage.get();
        } catch (Exception e2) {
            e2.printStackTrace();
            map = null;
        }
        return map;
    }

    public static void removeValue(String key) {
        Debug.info("Remove key: " + key);
        if (localKeys.contains(key)) {
            localStorage.remove(key);
            localStorage.flush();
            return;
        }
        globalStorage.remove(key);
        globalStorage.flush();
    }

    public static void writeValue(String key, String value) {
        try {
            if (localKeys.contains(key)) {
                localStorage.a(key, value);
                localStorage.flush();
            } else {
                globalStorage.a(key, value);
                globalStorage.flush();
            }
            try {
                // Every configured property whose storage key equals this key gets the value; a
                // failure here is logged and does not undo the write.
                for (Object property : UserPropertyConfig.keys.keyArray()) {
                    if (UserPropertyConfig.keys.get(property).equals(key)) {
                        Analytics.setUserProperty((String) property, value);
                    }
                }
            } catch (Exception e2) {
                Debug.log("FAILED TO SET USER PROPERTY");
            }
        } catch (Exception e22) {
            e22.printStackTrace();
            Debug.log("ERROR WRITING TO STORAGE");
        }
    }
}
