/*
 * Keeps the enemy's target point level with it horizontally and turns the enemy to face that point
 * on each call, with the move animation looping. hasChild always returns true.
 */
package enemy.behavior;

import game.core.PooledActor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;

public class SyncPositionState extends BaseBehavior {
    public SyncPositionState(EnemyEntity enemy) {
        super(7, enemy);
    }

    @Override
    public void addChild(Task task) {
        this.owner.skeleton2.setState(this.owner.moveAnimation, true, -1);
    }

    @Override
    public boolean hasChild(Task task) {
        return true;
    }

    @Override
    public void execute() {
        // particles is the same point that ApproachState.getTarget returns, so only its x is
        // synced here.
        this.owner.particles.x = this.owner.position.x;
        this.owner.faceTarget();
    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
    }

    @Override
    public void update(PooledActor other) {
    }

    @Override
    public void setStatus(int animationId) {
    }
}
