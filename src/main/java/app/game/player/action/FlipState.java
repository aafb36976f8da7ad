package app.game.player.action;

import app.enemy.state.Task;
import game.core.PooledActor;

public class FlipState extends BossState {

    public FlipState(EagleBoss owner) {
        super(201, owner);
    }

    @Override
    public void update(PooledActor o) {

    }

    /**
     * Entry puts the owner back to spawn height, initial rotation and home path point, then clears
     * the path and sets active false. It also turns gravity on and hides the fly effect.
     */
    @Override
    public void addChild(Task t) {
        owner.restoreDamage();
        owner.resetPosition();
        owner.resetVelocity();
        owner.clearPath();
        owner.clearTarget();
        owner.setFlag(false);
        owner.setGravityEnabled(true);
        owner.targetSpeed = owner.flySpeed;
        owner.stopFlyLoop();
    }

    @Override
    public boolean hasChild(Task t) {
        return true;
    }


    @Override
    public void execute() {

    }

    @Override
    public void setStatus(int status) {
    }

    @Override
    public void handleEvent(int id, float value, String message) {

    }
}
