/*
 * Penguin slide patrol: entry plays slideAnimation, each tick moves the owner through
 * EnemyMovement.move and then updateDirection, and hasChild reports true on every call.
 */
package app.enemy.penguin;

import game.core.PooledActor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class SlidePatrolState extends BaseBehavior {
    public SlidePatrolState(EnemyEntity owner) {
        super(5, owner);
    }

    @Override
    public void setStatus(int status) {
    }

    @Override
    public void addChild(Task child) {
        this.owner.skeleton2.setState(this.owner.slideAnimation, false, -1);
    }

    @Override
    public void handleEvent(int type, float value, String reason) {
    }

    @Override
    public boolean hasChild(Task child) {
        return true;
    }

    @Override
    public void execute() {
        // The move runs before updateDirection, so the direction is updated from the position
        // after this tick's move.
        EnemyMovement.move(this.owner);
        EnemyMovement.updateDirection(this.owner);
    }

    @Override
    public void update(PooledActor other) {
    }
}
