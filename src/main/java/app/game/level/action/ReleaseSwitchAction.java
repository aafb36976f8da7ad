/*
 * Hold-behavior state for the crab: entering clears the inherited hit flag and plays releaseState
 * once.
 */
package app.game.level.action;

import app.enemy.state.Task;
import app.game.behavior.combat.HoldBehavior;

/**
 * Plays the crab's release animation when entered.
 */
public class ReleaseSwitchAction extends HoldBehavior {

    public GiantCrab crab;
    public boolean released = false;

    public ReleaseSwitchAction(GiantCrab context) {
        super(context);
        crab = context;
    }

    @Override
    public void addChild(Task nextState) {
        hit = false;
        crab.playAnimation(crab.releaseState, false, 1);
    }

    /**
     * Release the resources allocated.
     */
    @Override
    public void reset() {
        // released guards against a nested reset. The crab is validated and dropped before the
        // base reset, then the flag is cleared so that a later reset runs again.
        if(!released) {
            released = true;
            if(crab != null)
                crab.validate();
            crab = null;
            super.reset();
            released = false;
        }
    }

    @Override
    public void execute() {

    }
}
