/*
 * Mole coming-out state: entry stops the owner, plays outAnimation and clears ready; setStatus
 * raises ready and hasChild reports it, so the state finishes only after setStatus has run since
 * the last entry.
 */
package app.enemy.mole;

import game.core.PooledActor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class OutState extends BaseBehavior {
    public boolean ready;
    public boolean updating = false;

    public OutState(EnemyEntity owner) {
        super(45, owner);
    }

    @Override
    public void reset() {
        // Skips the parent reset when it is re-entered from inside super.reset().
        if (!this.updating) {
            this.updating = true;
            super.reset();
            this.updating = false;
        }

    }

    @Override
    public void setStatus(int status) {
        this.ready = true;
    }

    @Override
    public void addChild(Task child) {
        this.owner.stopMoving();
        this.owner.skeleton2.setState(this.owner.outAnimation, true, 1);
        this.ready = false;
    }

    @Override
    public boolean hasChild(Task child) {
        return this.ready;
    }

    @Override
    public void handleEvent(int type, float value, String reason) {
    }

    @Override
    public void update(PooledActor other) {
    }

    @Override
    public void execute() {
    }
}
