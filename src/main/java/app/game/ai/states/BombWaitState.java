package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.core.Actor2;

/**
 * Waits for one animation tick with the boss stopped and not stunned. The tick from any track
 * completes the state.
 */
public class BombWaitState extends BaseState {

    public BombWaitState(RhinoBoss b) {
        super(203, b);
    }

    @Override
    public void update() {
        EnemyMovement.update(owner2);
    }

    @Override
    public void onAnimationEvent(int trackIndex, float normalizedTime, String tag) {


    }

    @Override
    public void onCollision(Actor2 collidable) {

    }

    @Override
    public void onEnter(Task task) {
        owner2.skeleton2.setState(owner2.releaseState, true, 1);
        finished = false;
        owner2.stopMovement();
        owner2.stunned = false;

    }

    @Override
    public void onTick(int trackIndex) {

        finished = true;

    }

    @Override
    public boolean isComplete(Task task) {
        return finished;
    }
}
