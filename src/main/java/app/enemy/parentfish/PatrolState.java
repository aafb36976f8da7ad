/*
 * Patrol state for the parent fish: each tick it moves the owner horizontally through
 * EnemyMovement and turns its rotation 3% of the way toward targetRotation. Entering and events do
 * nothing.
 */
package app.enemy.parentfish;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.GeometryUtils;

public class PatrolState extends BaseBehavior {
    public PatrolState(EnemyEntity enemyEntity) {
        super(86, enemyEntity);
    }

    @Override
    public void setStatus(int actionId) {

    }

    @Override
    public boolean hasChild(Task task) {
        return true;
    }

    @Override
    public void update(PooledActor actor) {

    }

    @Override
    public void execute() {
        app.enemy.state.EnemyMovement.moveHorizontal(this.owner);
        turnTowardTarget();
    }

    @Override
    public void addChild(Task task) {

    }

    @Override
    public void handleEvent(int messageId, float elapsedTime, String animName) {

    }

    public final void turnTowardTarget() {
        // With factor 0.03, rotation 0 heading for targetRotation 90 becomes 2.7 after one tick.
        this.owner.rotation = GeometryUtils.lerpAngle((this.owner.rotation), this.owner.targetRotation, 0.03F);
    }
}
