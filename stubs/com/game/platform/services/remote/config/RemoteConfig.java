// Stand-in for the maker's services SDK's remote config (com.game.platform.services.remote.config):
// with no config server, the values come from the settings file remote_config.properties in the app's
// assets, read once. Without that file there are no keys and every value is null.
package com.game.platform.services.remote.config;

import com.engine.services.App;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class RemoteConfig {
    public static final String FILE = "remote_config.properties";
    private static Properties values;

    /** Reads the settings file on first use; false when there is none. */
    static synchronized boolean load() {
        if (values == null) {
            values = new Properties();
            try (InputStream in = App.openAsset(FILE)) {
                if (in == null) {
                    return false;
                }
                values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return !values.isEmpty();
    }

    public static Set<String> getKeys() {
        load();
        return new TreeSet<>(values.stringPropertyNames());
    }

    public static String getValue(String key) {
        load();
        return values.getProperty(key);
    }
}
