package game.core;

public interface EntityListener {

    void onEntityAdded(Actor m);

    void onEntityRemoved(Actor m);
}
