/*
 * Implemented by objects advanced through a single no-argument update() call.
 */
package app.core;

public interface Updatable {
    void update();
}
