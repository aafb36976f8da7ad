/*
 * Approach state that steers the crab toward the camera centre, captured each time the state is
 * entered.
 */
package app.game.level.action;

import app.camera.CameraManager;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.ApproachState;
import game.core.Vec3;

public class WaterResetState extends ApproachState
{
    public Vec3 target;
    public GiantCrab crab;
    public boolean disposing18 = false;

    public WaterResetState(EnemyEntity entity)
    {
        super(entity);
        target = new Vec3();
        crab = (GiantCrab) entity;
    }

    /**
     * Releases the target vector and drops it before the base reset, using a flag that stops
     * re-entry.
     */
    @Override
    public void reset()
    {
        if (disposing18) return;
        disposing18 = true;
        if (target != null)
        {
            target.release();
        }
        target = null;

        super.reset();
        disposing18 = false;
    }

    @Override
    public void addChild(Task child)
    {
        // The target is set before the base addChild so that the approach starts from the current
        // camera centre.
        target.setXY(CameraManager.getCenterX(), CameraManager.getCenterY());
        super.addChild(child);
        // restAnimId is set only by resetAttackState.
        crab.playAnimation(crab.restAnimId, true, -1);
    }

    @Override
    public Vec3 getTarget()
    {
        return target;
    }
}
