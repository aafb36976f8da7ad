package e.h.e.n1.q.state;

import game.core.Actor2;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

/**
 * Counts fallAnim cycles while copying the owner's x into particles each frame.
 */
public class TrackState extends BaseBehavior {
    public TrackState(EnemyEntity enemy) {
        super(24, enemy);
    }

    @Override
    public void addChild(Task task) {
        this.owner.fallCount = 0;
        this.owner.skeleton2.setAnimation(this.owner.fallAnim, true, 1);
    }

    @Override
    public boolean hasChild(Task task) {
        return true;
    }

    @Override
    public void execute() {
        this.owner.particles.x = this.owner.position.x;
        this.owner.onArrive();
    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
    }

    @Override
    public void update(Actor2 other) {
    }

    @Override
    public void setStatus(int animationId) {
        // Counts every animation end, so fallCount starts from the reset done in enter.
        EnemyEntity enemy = this.owner;
        enemy.fallCount++;
        this.owner.skeleton2.setAnimation(this.owner.fallAnim, true, 1);
    }
}
