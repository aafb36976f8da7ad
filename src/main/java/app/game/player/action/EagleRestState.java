/*
 * Idle state that plays the owner's default animation and ends on the next status it receives.
 */
package app.game.player.action;

import app.enemy.state.Task;
import game.core.PooledActor;

public class EagleRestState extends BossState {
    public EagleRestState(EagleBoss boss) {
        super(200, boss);
    }

    @Override
    public void setStatus(int status) {
        // Any status value ends the state, and hasChild then returns true.
        wasHit = true;
    }

    @Override
    public void addChild(Task child) {
        // This plays the owner's default animation, using the owner's own loop count.
        changeAnim(owner.defaultAnimation, true, owner.defaultAnimationLoops);
        wasHit = false;
    }

    @Override
    public void handleEvent(int id, float at, String eventName) {
    }

    @Override
    public boolean hasChild(Task child) {
        return wasHit;
    }

    @Override
    public void execute() {
    }

    @Override
    public void update(PooledActor child) {

    }
}
