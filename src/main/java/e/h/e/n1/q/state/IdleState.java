package e.h.e.n1.q.state;

import game.core.Actor2;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

/**
 * Behaviour 20 keeps no state of its own. It delegates movement each frame and can always finish.
 */
public class IdleState extends BaseBehavior {
    public IdleState(EnemyEntity enemy) {
        super(20, enemy);
    }

    @Override
    public void enter(Task task) {
    }

    @Override
    public boolean finish(Task task) {
        return true;
    }

    @Override
    public void update() {
        EnemyMovement.move(this.owner);
        this.owner.updateVisuals();
    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
    }

    @Override
    public void onCollide(Actor2 other) {
    }

    @Override
    public void onAnimationEnd(int animationId) {
    }
}
