/*
 * Ground smash state (id 703). Entering plays the start animation, and setStatus then steps
 * through the smash and end animations. Any other status marks the state done, which hasChild
 * reports.
 */
package app.game.level.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;

public class GroundSmashState extends CrabStateBase {
    public boolean hitReceived;

    public boolean disposing20 = false;

    public GroundSmashState(GiantCrab enemy) {
        super(703, enemy);

    }

    @Override
    public void reset() {
        if (disposing20) return;
        disposing20 = true;

        super.reset();
        disposing20 = false;
    }

    @Override
    public void setStatus(int useIAway) {
        // The status id picks the next animation: the start leads to the smash, and the smash
        // leads to the end.
        if (useIAway == Ids.AnimIds.GROUND_SMASH_START) {
            crab.playAnimation(Ids.AnimIds.GROUND_SMASH, false, 1);
        } else if (useIAway == Ids.AnimIds.GROUND_SMASH) {
            crab.playAnimation(Ids.AnimIds.GROUND_SMASH_END, false, 1);
        } else {
            hitReceived = true;
        }

    }

    /**
     * Clears the done flag on entry so a previous run cannot end this one.
     */
    @Override
    public void addChild(Task task) {
        hitReceived = false;
        crab.playAnimation(Ids.AnimIds.GROUND_SMASH_START, false, 1);
    }

    @Override
    public boolean hasChild(Task factory) {
        return hitReceived;
    }

    @Override
    public void handleEvent(int entityX, float entityY, String entityZ) {

    }

    @Override
    public void update(PooledActor entity) {

    }

    @Override
    public void execute() {

    }
}
