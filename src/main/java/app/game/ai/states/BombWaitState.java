/*
 * Boss wait state: it starts releaseState, keeps the boss moving through EnemyMovement, and ends
 * at the first animation completion notification.
 */
package app.game.ai.states;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.core.PooledActor;

public class BombWaitState extends BaseState {

    public BombWaitState(RhinoBoss b) {
        super(203, b);
    }

    @Override
    public void execute() {
        EnemyMovement.move(owner2);
    }

    @Override
    public void handleEvent(int trackIndex, float normalizedTime, String tag) {


    }

    @Override
    public void update(PooledActor collidable) {

    }

    @Override
    public void addChild(Task task) {
        owner2.skeleton2.setState(owner2.releaseState, true, 1);
        finished = false;
        // Motion is reset and stunned, which BombChaseState sets, is cleared so the boss waits in
        // a neutral state.
        owner2.resetMotion();
        owner2.stunned = false;

    }

    @Override
    public void setStatus(int trackIndex) {

        // Any completion notification ends the wait, whatever its track.
        finished = true;

    }

    @Override
    public boolean hasChild(Task task) {
        return finished;
    }
}
