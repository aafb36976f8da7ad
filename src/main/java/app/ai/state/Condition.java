/*
 * Base for the yes-or-no tests a state machine runs on an enemy; callers, not subclasses, apply
 * the inverted flag.
 */
package app.ai.state;

import app.enemy.state.EnemyEntity;

public abstract class Condition {
    public boolean disposing = false;
    public boolean inverted;

    /**
     * Returns this so a condition can be inverted in the same expression that creates it.
     */
    public Condition setInverted(boolean inverted) {
        this.inverted = inverted;
        return this;
    }

    public void dispose() {
        if (disposing) return;
        disposing = true;
        disposing = false;
    }

    public void handleArgs(String[] args) {
    }

    public abstract boolean evaluate(EnemyEntity enemy);

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
