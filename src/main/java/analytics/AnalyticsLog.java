package analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics agent's log. Lines are kept in memory (the newest 500, as "tag: message", with the
 * level when one is given) and, while debug logging is enabled, also written to the Android log.
 */
public class AnalyticsLog {
    private static final int MAX_LINES = 500;
    private static final List<String> lines = new ArrayList<>();
    private static volatile boolean debugEnabled;

    public static void enable() {
        debugEnabled = true;
    }

    public static void disable() {
        debugEnabled = false;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void log(String message, String tag) {
        log(message, tag, null);
    }

    public static void log(String message, String tag, String level) {
        String line = tag + ": " + (level == null ? "" : level + ": ") + message;
        synchronized (lines) {
            if (lines.size() == MAX_LINES) {
                lines.remove(0);
            }
            lines.add(line);
        }
        if (debugEnabled) {
            if ("Error".equals(level)) {
                Log.e(tag, message);
            } else {
                Log.d(tag, message);
            }
        }
    }

    /** A copy of the kept lines, oldest first. */
    public static List<String> getLines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }
}
