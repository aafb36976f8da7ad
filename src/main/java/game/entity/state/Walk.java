package game.entity.state;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

/**
 * "Stand": the enemy stays where it is, on the ground, playing its stand animation in a loop.
 * HangState (the snake) reuses it for standing and hanging.
 */
public class Walk extends BaseBehavior {
    public Walk(EnemyEntity owner) {
        super(1, owner);
    }

    public void addChild(Task task) {
        this.owner.previousPosition.x = 0.0f;
        this.owner.skeleton2.setState(this.owner.standAnimation, true, -1);
    }

    public boolean hasChild(Task task) {
        return true;
    }

    public void execute() {
        EnemyMovement.move(this.owner);
    }

    public void setStatus(int status) {
    }

    public void handleEvent(int event, float value, String tag) {
    }

    public void update(PooledActor other) {
    }
}
