/*
 * Pause state. Entering plays the pause animation once and clears finished. The next setStatus
 * call, whatever its id, sets crab.attacking, marks finished and calls resetAttackState, after
 * which hasChild reports done.
 */
package app.game.level.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;

public class PauseAction extends CrabStateBase {

    public boolean finished;
    public boolean disposing = false;

    public PauseAction(GiantCrab context) {
        super(713, context);
    }

    @Override
    public void update(PooledActor hero) {}

    @Override
    public void setStatus(int status) {
        crab.attacking = true;
        finished = true;
        crab.resetAttackState();
    }

    @Override
    public void handleEvent(int eventId, float attackDelay, String bube) {}

    @Override
    public void addChild(Task nextState) {
        crab.playAnimation(Ids.Anim.PAUSE, false, 1);
        finished = false;
    }

    @Override
    public boolean hasChild(Task nextState) {
        return finished;
    }

    @Override
    public void reset() {
        // disposing keeps a nested reset call from entering the base reset a second time.
        if(!disposing) {
            disposing = true;
            super.reset();
            disposing = false;
        }
    }

    @Override
    public void execute() {

    }

}
