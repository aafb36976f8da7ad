/*
 * Idle state built on WaitState. Entering zeroes crab.idleCount and plays the idle animation. Each
 * setStatus call adds one to idleCount and replays idle, so idleCount counts idle completions
 * since entry. reset validates the crab and drops the reference.
 */
package app.game.level.action;

import app.enemy.state.Task;
import game.entity.state.WaitState;

/**
 * Idle state that counts the completed idle loops.
 */
public class ReleaseAction extends WaitState {

    public GiantCrab crab;
    public boolean disposing = false;

    public ReleaseAction(GiantCrab context) {
        super(context);
        this.crab = context;
    }

    @Override
    public void setStatus(int status) {
        crab.idleCount++;
        crab.playAnimation(crab.idleAnimation, true, 1);
    }

    @Override
    public void execute() {

    }

    @Override
    public void addChild(Task nextState) {
        crab.idleCount = 0;
        crab.playAnimation(crab.idleAnimation, true, 1);
    }

    @Override
    public void reset() {
        // disposing blocks a nested reset call. The crab is set to null afterwards, so any later
        // call that touches crab fails.
        if(!disposing) {
            disposing = true;
            if(crab != null)
                crab.validate();
            crab = null;
            disposing = false;
        }
    }
}
