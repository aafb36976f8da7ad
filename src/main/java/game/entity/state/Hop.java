package game.entity.state;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

/**
 * "Stunned": the enemy stops and plays its stun animation once; when that ends it is no longer
 * stunned, so the "IsStunned" condition lets the state machine move on. StunnedState (the white
 * monkey) extends it with a timed stun.
 */
public class Hop extends BaseBehavior {
    public Hop(EnemyEntity owner) {
        super(3, owner);
    }

    public void addChild(Task task) {
        this.owner.previousPosition.x = 0.0f;
        this.owner.skeleton2.setState(this.owner.stunAnimation, false, 1);
    }

    public boolean hasChild(Task task) {
        return true;
    }

    public void execute() {
        EnemyMovement.move(this.owner);
    }

    public void setStatus(int status) {
        if (status == this.owner.stunAnimation) {
            this.owner.stunned = false;
        }
    }

    public void handleEvent(int event, float value, String tag) {
    }

    public void update(PooledActor other) {
    }
}
