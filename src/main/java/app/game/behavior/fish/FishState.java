package app.game.behavior.fish;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

/**
 * Base of the angler fish's swim states (FlyByBehavior, BounceBehavior): every step does nothing
 * and the state may always be left, so a subclass overrides only what it uses. The subclass sets
 * its id in state.
 */
public class FishState extends BaseBehavior {
    public FishState(EnemyEntity owner) {
        super(0, owner);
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
    }

    @Override
    public void setStatus(int animId) {
    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
    }

    @Override
    public void update(PooledActor other) {
    }
}
