/*
 * Abstract base for state-machine tasks: subclasses supply child handling, execution, event
 * handling, status setting and per-actor update, while state and running are public fields that
 * callers read and write directly.
 */
package app.enemy.state;

import game.core.PooledActor;

public abstract class Task {

    public int state;
    public boolean running = false;

    abstract public void addChild(Task child);

    abstract public boolean hasChild(Task child);

    abstract public void execute();

    abstract public void handleEvent(int eventId, float value, String data);

    public void reset() {
        if (this.running) return;
        this.running = true;
        this.running = false;
    }

    abstract public void setStatus(int status);

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    abstract public void update(PooledActor actor);
}
