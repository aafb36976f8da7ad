/*
 * Fly-in state: entry starts the looping FLY_IN animation. Each execute calls advanceFlight,
 * moving x by currentSpeed with baseHeight's sign. hasChild always returns true, and setStatus,
 * update and handleEvent are empty.
 */
package app.game.player.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;

public class FlyInState extends BossState {

    public FlyInState(EagleBoss owner) {
        super(203, owner);
    }

    @Override
    public void update(PooledActor o) {

    }

    @Override
    public void addChild(Task t) {
        changeAnim(Ids.FlyAnims.FLY_IN, true, -1);
    }

    @Override
    public boolean hasChild(Task t) {
        return true;
    }

    @Override
    public void execute() {
        owner.advanceFlight();
    }



    @Override
    public void setStatus(int status) {
    }

    @Override
    public void handleEvent(int id, float value, String message) {

    }
}
