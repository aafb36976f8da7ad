/*
 * Fly-out state that moves the owner sideways at an eased speed. Entry picks a speed factor from
 * the task passed in. A FLY_OUT_END status starts the loop animation, shows the fly effect and
 * raises the factor to 1. Each execute moves x by a velocity eased 20% toward currentSpeed times
 * the factor times the facing sign, then re-aims the effect. hasChild hides the fly effect every
 * time it is called.
 */
package app.game.player.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.GeometryUtils;

public class FlyOutState extends BossState {
    /**
     * smoothedVelocity is reset to 0 on entry. flySpeedFactor is 0, 0.5 or 1.
     */
    public float smoothedVelocity, flySpeedFactor;

    public FlyOutState(EagleBoss owner) {
        super(206, owner);
    }

    @Override
    public void update(PooledActor o) {

    }

    @Override
    public void setStatus(int status) {
        if (status == Ids.EnemyStates.FLY_OUT_END) {
            changeAnim(Ids.EnemyStates.FLY_OUT_LOOP, false, -1);
            owner.startFlyLoop();
            flySpeedFactor = 1;
        }
    }

    /**
     * After state 209 the owner drifts at half speed in idle. Otherwise it starts still until
     * FLY_OUT_END switches it to the loop at full speed.
     */
    @Override
    public void addChild(Task t) {
        owner.targetSpeed = owner.flyOutSpeed;
        // Reads t.state, so this entry needs a non-null task.
        if (t.state == 209) {
            changeAnim(Ids.EnemyStates.IDLE, true, -1);
            flySpeedFactor = 0.5f;
        } else {
            changeAnim(Ids.EnemyStates.FLY_OUT_END, false, 1);
            flySpeedFactor = 0;
            owner.setFlag(true);
        }
        smoothedVelocity = 0;
    }

    @Override
    public boolean hasChild(Task t) {
        owner.stopFlyLoop();
        return true;
    }


    @Override
    public void execute() {
        // Because of the easing, a factor change from 0 to 1 ramps the speed over several calls
        // instead of jumping.
        float target = owner.currentSpeed * flySpeedFactor * owner.baseHeight;
        smoothedVelocity = GeometryUtils.lerp(smoothedVelocity, target, 0.2F);
        owner.position.x += smoothedVelocity;
        owner.faceDirection();
    }

    @Override
    public void handleEvent(int id, float value, String message) {
    }
}
