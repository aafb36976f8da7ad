// Stand-in for the maker's services SDK's session event log (com.engine.services.EventLogger): the
// SDK's lifecycle calls and logged events, oldest first, kept in memory for this run.
package com.engine.services;

import com.engine.services.util.EventLog;

public class EventLogger {
    private static final EventLog LOG = new EventLog();

    public static EventLog getLog() {
        return LOG;
    }

    public static void log(String name, String value) {
        LOG.add(name, value);
    }
}
