/*
 * Moves the enemy by the shared movement routine and restores its rotation on every call. Entering
 * does nothing and hasChild always returns true, so the state can be left at any time.
 */
package enemy.behavior;

import game.core.PooledActor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;

public class IdleState extends BaseBehavior {
    public IdleState(EnemyEntity enemy) {
        super(20, enemy);
    }

    @Override
    public void addChild(Task task) {
    }

    @Override
    public boolean hasChild(Task task) {
        return true;
    }

    @Override
    public void execute() {
        EnemyMovement.move(this.owner);
        this.owner.restoreRotation();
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
