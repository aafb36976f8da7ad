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
    public void enter(Task task) {
        this.owner.fallCount = 0;
        this.owner.skeleton2.setAnimation(this.owner.fallAnim, true, 1);
    }

    @Override
    public boolean finish(Task task) {
        return true;
    }

    @Override
    public void update() {
        this.owner.particles.x = this.owner.position.x;
        this.owner.onArrive();
    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
    }

    @Override
    public void onCollide(Actor2 other) {
    }

    @Override
    public void onAnimationEnd(int animationId) {
        // Counts every animation end, so fallCount starts from the reset done in enter.
        EnemyEntity enemy = this.owner;
        enemy.fallCount++;
        this.owner.skeleton2.setAnimation(this.owner.fallAnim, true, 1);
    }
}
