package game.entity.state;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.Vec3;

public class PatrolState extends BaseBehavior {
    public PatrolState(EnemyEntity owner) {
        super(26, owner);
    }

    public void addChild(Task task) {
        EnemyEntity enemy = this.owner;
        // Entry starts turnBackState and clears supported before the first vertical step.
        enemy.skeleton2.setState(enemy.patrolAnimation, false, -1);
        this.owner.visible2 = false;
    }

    public void execute() {
        float centerY = this.owner.savedPosition.y;
        float maxY = centerY + this.owner.probeHeight;
        EnemyEntity enemy = this.owner;
        // Movement is vertical between the spawn's y (savedPosition.y) and that plus probeHeight,
        // e.g. 100 to 140. Past a limit the vertical speed flips and that frame makes no move.
        if (EnemyMovement.isPastLimit(enemy, centerY, maxY)) {
            Vec3 previous = this.owner.previousPosition;
            previous.y = -previous.y;
            return;
        }
        EnemyMovement.moveVertical(this.owner);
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
