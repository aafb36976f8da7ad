// Stand-in for the maker's services SDK's preferences (app.campaign.game.util.Prefs): strings kept in
// the SDK's SharedPreferences file.
package app.campaign.game.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.engine.services.App;
import com.engine.services.util.AppUtils;

public class Prefs {
    private static SharedPreferences prefs() {
        return App.context.getSharedPreferences(AppUtils.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static String getString(String key, String def) {
        return get(key, def);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }
}
