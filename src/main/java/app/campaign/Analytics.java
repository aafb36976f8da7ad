package app.campaign;

import analytics.AnalyticsAgent;
import com.engine.services.util.EventParams;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's analytics events. They go to AnalyticsAgent, which caches and uploads them: nothing
 * is logged until enabled is set (AndroidLauncher.initSdks), and the agent drops events until its
 * init has run.
 */
public class Analytics {
    public static boolean enabled;
    /** Set by StorageManager as the mapped values change; sent with every upload. */
    public static final Map<String, String> userProperties = new LinkedHashMap<>();

    /**
     * Values are kept as text. The event is logged on the agent's log thread, in calling order.
     */
    public static void logEvent(final String name, EventParams params, final boolean flush) {
        if (!enabled) {
            return;
        }
        final Map<String, String> values = toMap(params);
        Runnable log = new Runnable() {
            @Override
            public void run() {
                AnalyticsAgent.logEvent(name, values);
                if (flush) {
                    flush();
                }
            }
        };
        if (AnalyticsAgent.logExecutor != null) {
            AnalyticsAgent.logExecutor.submit(log);
        } else {
            log.run();
        }
    }

    /**
     * Logged on the calling thread, since the caller may be about to end the process.
     */
    public static void logCriticalEvent(String name, EventParams params, boolean flush) {
        if (!enabled) {
            return;
        }
        AnalyticsAgent.logEvent(name, toMap(params));
        if (flush) {
            flush();
        }
    }

    public static void log(String name, EventParams params, boolean flush) {
        logEvent(name, params, flush);
    }

    public static void send(String name, EventParams params, boolean flush) {
        logEvent(name, params, flush);
    }

    public static void sendEvent(String name, EventParams params, boolean flush) {
        logEvent(name, params, flush);
    }

    /**
     * Starts an upload of the cached events.
     */
    public static void flush() {
        AnalyticsAgent.flushCache();
    }

    public static void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            userProperties.put(name, value);
        }
    }

    /**
     * Adds the user properties.
     */
    public static void addCommonParams(EventParams params) {
        synchronized (userProperties) {
            for (Map.Entry<String, String> property : userProperties.entrySet()) {
                params.put(property.getKey(), property.getValue());
            }
        }
    }

    private static Map<String, String> toMap(EventParams params) {
        if (params == null) {
            return null;
        }
        Map<String, String> values = new HashMap<>();
        Object[] keys = params.keys();
        for (int i = 0; i < keys.length; i++) {
            values.put("" + keys[i], "" + params.get(keys[i]));
        }
        return values;
    }
}
