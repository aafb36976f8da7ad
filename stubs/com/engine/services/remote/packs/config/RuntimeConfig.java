// Stand-in for the maker's services SDK's runtime settings (com.engine.services.remote.packs.config):
// each value is read from the settings file (remote_config.properties in the app's assets, through
// RemoteConfig) under the getter's name, else it is the default its callers imply. The analytics
// endpoint points at this machine unless the settings say otherwise.
package com.engine.services.remote.packs.config;

import com.game.platform.services.remote.config.RemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class RuntimeConfig {
    private static final RuntimeConfig INSTANCE = new RuntimeConfig();

    public static RuntimeConfig getInstance() {
        return INSTANCE;
    }

    private static String text(String key, String def) {
        String value = RemoteConfig.getValue(key);
        return value == null ? def : value.trim();
    }

    private static long number(String key, long def) {
        try {
            return Long.parseLong(text(key, "" + def));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Threads kept in an ANR dump: comma-separated name parts, or "*" for all. */
    public String getThreadFilter() {
        return text("threadFilter", "*");
    }

    /** Where ANR reports go: "firebase", "flurry", "ri", or "*" for all. */
    public String getLogFilter() {
        return text("logFilter", "firebase");
    }

    /** Seconds after an ANR when the app is killed; -1 for never. */
    public int getCrashTime() {
        return (int) number("crashTime", -1);
    }

    /** Seconds of hang after which an ANR is reported. */
    public int getReportTime() {
        return (int) number("reportTime", 5);
    }

    public boolean isCrashing() {
        return Boolean.parseBoolean(text("crashing", "false"));
    }

    public boolean isConfirmedCrash() {
        return Boolean.parseBoolean(text("confirmedCrash", "false"));
    }

    public boolean isAnalyticsEnabled() {
        return Boolean.parseBoolean(text("analyticsEnabled", "true"));
    }

    public boolean isAnalyticsLoggingEnabled() {
        return Boolean.parseBoolean(text("analyticsLoggingEnabled", "false"));
    }

    public String getAnalyticsEndpoint() {
        return text("analyticsEndpoint", "http://localhost:8080/analytics");
    }

    public long getUploadThrottleSeconds() {
        return number("uploadThrottleSeconds", 300);
    }

    /** Bytes of encoded report that trigger an upload before the throttle time. */
    public long getUploadSizeLimit() {
        return number("uploadSizeLimit", 64 * 1024);
    }

    /** Seconds before the first upload worker starts. */
    public int getInitialUploadDelay() {
        return (int) number("initialUploadDelay", 60);
    }

    /** Seconds between the starts of successive upload workers. */
    public int getUploadDelayStep() {
        return (int) number("uploadDelayStep", 30);
    }

    public int getMaxUploadChunks() {
        return (int) number("maxUploadChunks", 8);
    }

    /** Milliseconds. */
    public int getRequestTimeout() {
        return (int) number("requestTimeout", 10000);
    }

    public int getMaxWorkers() {
        return (int) number("maxWorkers", 10);
    }

    /** Milliseconds. */
    public int getConnectionTimeout() {
        return (int) number("connectionTimeout", 10000);
    }

    /** Milliseconds. */
    public int getResponseReadTimeout() {
        return (int) number("responseReadTimeout", 10000);
    }

    /** Feature switches, such as enableKochava; none are on by default. */
    public JSONObject getFeatureFlags() {
        try {
            return new JSONObject(text("featureFlags", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
