// Stand-in for the maker's services SDK's event list (com.engine.services.util.EventLog): the entries
// EventLogger keeps, readable by index.
package com.engine.services.util;

import com.engine.services.EventEntry;

import java.util.ArrayList;
import java.util.List;

public class EventLog {
    private final List<EventEntry> entries = new ArrayList<>();

    public synchronized int size() {
        return entries.size();
    }

    public synchronized EventEntry get(int index) {
        return entries.get(index);
    }

    public synchronized void add(String name, String value) {
        entries.add(new EventEntry(entries.size(), name, value));
    }
}
