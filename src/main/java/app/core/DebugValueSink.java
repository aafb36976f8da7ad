/*
 * List that keeps added items only while Debug.enabled is set; items added while it is off are
 * dropped.
 */
package app.core;

import collections.ObjectList;

import app.debug.Debug;

public class DebugValueSink<T> extends ObjectList<T> {
    @Override
    public void add(T t) {
        if (Debug.enabled) {
            super.add(t);
        }
    }
}
