// Stand-in for Firebase Crashlytics (obfuscated e.f.d.l.FirebaseCrashlytics): custom keys, log lines
// (c) and recorded exceptions are kept in memory, readable from its public fields; nothing is sent.
package e.f.d.l;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    public final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());
    public volatile boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /** log. */
    public void c(String message) {
        logs.add(message);
    }

    public void recordException(Throwable t) {
        exceptions.add(t);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
