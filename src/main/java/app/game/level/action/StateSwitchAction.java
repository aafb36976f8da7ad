/*
 * Swipe attack state. Entering clears finished, picks one of two animation triples into
 * crab.attackStart, attackHold and attackEnd, and plays the start. setStatus chains start to hold,
 * using handSwingAnticipationLoop as the third argument, then moves to end, and sets finished on
 * any other id. While attackEnd is the current animation, update sends message 600 to a living
 * hero of typeId 11.
 */
package app.game.level.action;

import app.core.AnalyticsTracker;
import app.enemy.state.Task;
import game.assets.Ids.Anim;
import game.core.PooledActor;

/**
 * Three-stage attack that damages the player during its final animation.
 */
public class StateSwitchAction extends CrabStateBase {

    public boolean finished;
    public boolean disposing = false;

    public StateSwitchAction(GiantCrab crab) {
        super(705, crab);
    }

    /**
     * Template method that occurs when an
     * animation state's animation has been completed.
     */
    @Override
    public void setStatus(int status) {
        if(status == crab.attackStart)
            crab.playAnimation(crab.attackHold, false, crab.handSwingAnticipationLoop);
        else if(status == crab.attackHold)
            crab.playAnimation(crab.attackEnd, false, 1);
        else
            finished = true;
    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {}

    @Override
    public void addChild(Task nextState) {
        finished = false;
        chooseStates();
        crab.playAnimation(crab.attackStart, false, 1);
    }

    @Override
    public boolean hasChild(Task nextState) {
        return finished;
    }

    @Override
    public void execute() {

    }

    @Override
    public void update(PooledActor child) {
        // skeleton2.originX is compared with the animation id, so message 600 goes out on every
        // update call made during attackEnd, not once per attack.
        if(child.typeId == 11 &&
                crab.skeleton2.originX == crab.attackEnd &&
                crab.isPlayerAlive()) {

            child.onMessage(600, crab);
        }
    }

    public final void chooseStates() {
        // The triple is chosen again on every entry, so consecutive attacks can use different
        // animation sets.
        if(AnalyticsTracker.isAlternate()) {
            crab.attackStart = Anim.SWITCH_A1;
            crab.attackHold = Anim.SWITCH_A2;
            crab.attackEnd = Anim.SWITCH_A3;
        }else{
            crab.attackStart = Anim.SWITCH_B1;
            crab.attackHold = Anim.SWITCH_B2;
            crab.attackEnd = Anim.SWITCH_B3;
        }
    }

    @Override
    public void reset() {
        if(!disposing) {
            disposing = true;
            super.reset();
            disposing = false;
        }
    }

}
