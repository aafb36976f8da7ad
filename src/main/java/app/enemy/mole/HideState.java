/*
 * Mole hiding state: entry plays the hide animation and puts the renderer on the ignoreCollisions
 * layer, and each tick moves the owner through EnemyMovement.move.
 */
package app.enemy.mole;

import game.core.PooledActor;
import game.assets.Ids;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class HideState extends BaseBehavior {
    public HideState(EnemyEntity owner) {
        super(47, owner);
    }

    @Override
    public void addChild(Task child) {
        this.owner.skeleton2.setState(Ids.Mole.HIDE, false, -1);
        this.owner.renderer.setLayer("ignoreCollisions");
    }

    @Override
    public boolean hasChild(Task child) {
        // Every call restores enemyLayer, so the layer set on entry lasts only until hasChild is
        // first queried; the result is always true.
        this.owner.renderer.setLayer("enemyLayer");
        return true;
    }

    @Override
    public void execute() {
        EnemyMovement.move(this.owner);
    }

    @Override
    public void setStatus(int status) {
    }

    @Override
    public void handleEvent(int type, float value, String reason) {
    }

    @Override
    public void update(PooledActor other) {
    }
}
