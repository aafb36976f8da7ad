// Stand-in for the Kochava attribution SDK's tracker (com.kochava.base.Tracker): it keeps the
// configuration; with no attribution server reachable, no attribution ever arrives, so the
// attribution stays "" and the listener is not called.
package com.kochava.base;

import android.content.Context;

public class Tracker {
    public static class Configuration {
        public final Context context;
        public String appGuid;
        public AttributionUpdateListener listener;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String guid) {
            appGuid = guid;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener l) {
            listener = l;
            return this;
        }
    }

    public static volatile Configuration configuration;
    private static volatile String attribution = "";

    public static void configure(Configuration config) {
        configuration = config;
    }

    /** The attribution JSON received, "" while none has. */
    public static String getAttribution() {
        return attribution;
    }
}
