package app.game.level.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;

/**
 * Plays the probe animation and unhides the linked boss;
 * the state is done once the boss is hidden again.
 */
public class ProbeAction extends CrabStateBase {

    public ProbeAction(GiantCrab context) {
        super(715, context);
    }

    @Override
    public void update(PooledActor child) {}

    @Override
    public void setStatus(int status) {
        // Any completed animation returns to the looping idle.
        crab.playAnimation(crab.idleAnimation, false, -1);
    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {
        // Every animation event notifies the crab of a state change.
        crab.onStateChanged(crab.stateMachine.currentState);
    }

    @Override
    public void addChild(Task nextState) {
        crab.playAnimation(Ids.Anim.PROBE, false, 1);
        // The boss is shown on entry; hasChild reports done once the boss hides again.
        crab.swordfishBoss.setHidden(false);
    }

    @Override
    public boolean hasChild(Task nextState) {
        return crab.swordfishBoss.isHidden();
    }

    @Override
    public void execute() {}

}
