/*
 * Three-part wait state. Entering plays the start animation and clears finished. setStatus chains
 * start to the loop, using stealthLoop as the third argument, then to the end, and sets finished
 * on any other id. hasChild returns finished.
 */
package app.game.level.action;

import app.enemy.state.Task;
import game.assets.Ids.Anim;
import game.core.PooledActor;

public class WaitAction extends CrabStateBase {
    public boolean finished;
    public boolean disposing = false;

    public WaitAction(GiantCrab context) {
        super(712, context);
    }

    @Override
    public void update(PooledActor hero) {

    }

    @Override
    public void setStatus(int status) {
        if(status == Anim.WAIT_START) {
            crab.playAnimation(Anim.WAIT_LOOP, true, crab.stealthLoop);
        }else if(status == Anim.WAIT_LOOP) {
            crab.playAnimation(Anim.WAIT_END, true, 1);
        } else {
            finished = true;
        }
    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {}

    @Override
    public void addChild(Task nextState) {
        crab.playAnimation(Anim.WAIT_START, true, 1);

        finished = false;
    }

    @Override
    public boolean hasChild(Task nextState) {
        return finished;
    }

    @Override
    public void execute() {

    }

    @Override
    public void reset() {
        // disposing keeps a nested reset call from entering the base reset again.
        if(!disposing) {
            disposing = true;
            super.reset();
            disposing = false;
        }
    }

}
