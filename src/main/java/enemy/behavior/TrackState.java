/*
 * Tracks like the position sync state, copying x into the target point and facing it, but with the
 * idle animation. idleCount is zeroed on entry and rises on each reported animation end, after
 * which the idle animation restarts. hasChild always returns true.
 */
package enemy.behavior;

import game.core.PooledActor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;

public class TrackState extends BaseBehavior {
    public TrackState(EnemyEntity enemy) {
        super(24, enemy);
    }

    @Override
    public void addChild(Task task) {
        this.owner.idleCount = 0;
        this.owner.skeleton2.setState(this.owner.idleAnimation, true, 1);
    }

    @Override
    public boolean hasChild(Task task) {
        return true;
    }

    @Override
    public void execute() {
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
        EnemyEntity enemy = this.owner;
        enemy.idleCount++;
        this.owner.skeleton2.setState(this.owner.idleAnimation, true, 1);
    }
}
