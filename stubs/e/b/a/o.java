// Stand-in for libGDX's Preferences (obfuscated e.b.a.o), kept in the app's SharedPreferences under
// the name the application was asked for (e.b.a.c_2.r). As in libGDX, puts become visible once
// flushed.
package e.b.a;

import android.content.SharedPreferences;

import java.util.Map;

public class o {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public o(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    /** getString(key, defValue). */
    public String b(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /** putString. */
    public o a(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    public Map<String, ?> get() {
        return preferences.getAll();
    }

    public void remove(String key) {
        edit().remove(key);
    }

    public void flush() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
