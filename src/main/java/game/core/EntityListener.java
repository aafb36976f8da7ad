/*
 * Declares callbacks run when an actor is destroyed or removed.
 */
package game.core;

public interface EntityListener {

    void onEntityDestroyed(Actor m);

    void onEntityRemoved(Actor m);
}
