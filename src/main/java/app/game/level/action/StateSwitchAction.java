package app.game.level.action;

import app.core.AnalyticsTracker;
import app.enemy.state.Task;
import game.assets.Ids.Anim;
import game.core.Actor2;

/**
 * Three-stage attack that damages the player during its final animation.
 */
public class StateSwitchAction extends CrabStateBase {

    public boolean finished;
    public boolean disposing = false;

    public StateSwitchAction(GiantCrab context) {
        super(705, context);
    }

    /**
     * Template method that occurs when an
     * animation state's animation has been completed.
     */
    @Override
    public void setStatus(int status) {
        // attackStart, then attackHold looped handSwingAnticipationLoop times, then attackEnd; any
        // other completion finishes.
        if(status == context.attackStart)
            context.playAnimation(context.attackHold, false, context.handSwingAnticipationLoop);
        else if(status == context.attackHold)
            context.playAnimation(context.attackEnd, false, 1);
        else
            finished = true;
    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {}

    @Override
    public void addChild(Task nextState) {
        finished = false;
        // The animation set must be chosen before attackStart is read for playback.
        chooseStates();
        context.playAnimation(context.attackStart, false, 1);
    }

    @Override
    public boolean hasChild(Task nextState) {
        return finished;
    }

    @Override
    public void execute() {

    }

    @Override
    public void update(Actor2 child) {
        // Only typeId 11 is hit, and only while attackEnd is current and the player is alive; 600
        // is applied on every update in that window.
        if(child.typeId == 11 &&
                context.skeleton2.originX == context.attackEnd &&
                context.isPlayerAlive()) {

            child.applyHit(600, context);
        }
    }

    public final void chooseStates() {
        // All three fields are always written together, so setStatus compares against one
        // consistent set.
        if(AnalyticsTracker.isAlternate()) {
            context.attackStart = Anim.SWITCH_A1;
            context.attackHold = Anim.SWITCH_A2;
            context.attackEnd = Anim.SWITCH_A3;
        }else{
            context.attackStart = Anim.SWITCH_B1;
            context.attackHold = Anim.SWITCH_B2;
            context.attackEnd = Anim.SWITCH_B3;
        }
    }

    @Override
    public void reset() {
        // The disposing flag blocks re-entry if super.reset() calls back into reset().
        if(!disposing) {
            disposing = true;
            super.reset();
            disposing = false;
        }
    }

}
