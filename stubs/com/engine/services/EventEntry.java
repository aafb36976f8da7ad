// Stand-in for the maker's services SDK's event-log entry (com.engine.services.EventEntry): one SDK
// event with its sequence number (key), name, value and time.
package com.engine.services;

public class EventEntry {
    public final int key;
    public final String name;
    public final String value;
    public final long time;

    public EventEntry(int key, String name, String value) {
        this.key = key;
        this.name = name;
        this.value = value;
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return name + "=" + value + " @" + time;
    }
}
