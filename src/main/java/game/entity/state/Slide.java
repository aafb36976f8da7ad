package game.entity.state;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

/**
 * "Shell": the enemy withdraws into its shell (EnemyEntity.enterShell) and lies still; once
 * kicked, it slides along the ground with its horizontal speed, turning at walls. Leaving the state
 * brings it out of the shell again.
 */
public class Slide extends BaseBehavior {
    public Slide(EnemyEntity owner) {
        super(12, owner);
    }

    public void addChild(Task task) {
        this.owner.previousPosition.x = 0.0f;
        this.owner.enterShell();
    }

    public boolean hasChild(Task task) {
        if (this.owner.inShell) {
            this.owner.exitShell();
        }
        return true;
    }

    public void execute() {
        EnemyMovement.move(this.owner);
        if (this.owner.previousPosition.x != 0.0f) {
            EnemyMovement.updateDirection(this.owner);
        }
    }

    public void setStatus(int status) {
    }

    public void handleEvent(int event, float value, String tag) {
    }

    public void update(PooledActor other) {
    }
}
