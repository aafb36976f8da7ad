/*
 * Plain walking state. Entry loops walkAnimation, and each frame it moves the enemy and updates
 * its direction. Events and statuses are ignored, and hasChild always returns true.
 */
package game.entity.state;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

public class IdleState extends BaseBehavior {
    public IdleState(EnemyEntity owner) {
        super(2, owner);
    }

    public void addChild(Task task) {
        this.owner.skeleton2.setState(this.owner.walkAnimation, true, -1);
    }

    public void execute() {
        EnemyMovement.move(this.owner);
        EnemyMovement.updateDirection(this.owner);
    }

    public void setStatus(int status) {
    }

    public void handleEvent(int event, float value, String tag) {
    }

    public boolean hasChild(Task task) {
        return true;
    }

    public void update(PooledActor node) {
    }
}
