/*
 * Plays the owner's attack animation once at start and switches to the move animation when
 * setStatus reports that attack animation. Meanwhile execute advances along any path and hides the
 * owner once it is in the move state outside MapManager.paintRect. hasChild returns false for
 * every task.
 */
package enemy.behavior;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import game.core.PooledActor;
import game.core.MapManager;

public class CooldownBehavior extends BaseBehavior {
    public CooldownBehavior (EnemyEntity enemyEntity) {
        // 118 is the id that AimBehavior.hasChild checks to skip restoring velocity.
        super(118, enemyEntity);
    }

    @Override
    public void setStatus (int param) {
        if (param == owner.attackAnimation) {
            owner.skeleton2.setState(owner.moveAnimation, false, -1);
        }
    }

    @Override
    public void addChild (Task task) {
        owner.skeleton2.setState(owner.attackAnimation, false, 1);
    }

    @Override
    public boolean hasChild (Task task) {
        return false;
    }

    @Override
    public void update (PooledActor actor) {
    }

    @Override
    public void execute () {
        if (owner.path != null) {
            owner.advanceMovement();
        }
        // Hiding needs both conditions: the finish state and the enemy outside the paint rect (as EagleEgg).
        if (owner.skeleton2.originX == owner.moveAnimation &&
            !owner.intersects(MapManager.paintRect)) {
            owner.setHidden(true);
        }
    }

    @Override
    public void handleEvent (int id, float value, String label) {
    }
}
