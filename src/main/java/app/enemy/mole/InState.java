/*
 * Mole going-in state: entry clears ready and plays inAnimation; setStatus stops the owner, moves
 * it to targetPosition when teleport is set, and raises ready, which hasChild reports.
 */
package app.enemy.mole;

import game.core.PooledActor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class InState extends BaseBehavior {
    public boolean ready;
    public boolean updating = false;
    /**
     * Taken from MoleEnemy.spawnAtPlayer, which loadStats forces to false for shoot moles.
     */
    public final boolean teleport;

    public InState(EnemyEntity child, boolean teleport) {
        super(44, child);
        this.teleport = teleport;
    }

    @Override
    public void reset() {
        // A nested reset during super.reset() returns at once instead of re-entering.
        if (!this.updating) {
            this.updating = true;
            super.reset();
            this.updating = false;
        }
    }

    @Override
    public void setStatus(int status) {
        this.owner.stopMoving();
        if (teleport) {
            owner.position.set(owner.targetPosition);
        }
        ready = true;
    }

    @Override
    public void addChild(Task child) {
        this.ready = false;
        this.owner.skeleton2.setState(this.owner.inAnimation, true, 1);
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
