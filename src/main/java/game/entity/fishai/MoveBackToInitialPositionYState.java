/*
 * Returns an enemy vertically to the y stored in particles.y, after an optional delay. On entry it
 * shows the idle animation, restarts the delay only when coming from state 34 (MakeWayState's id),
 * and sets the vertical velocity toward the target at currentSpeed. While the delay runs, execute
 * only turns the fish. After the delay it moves vertically, which
 * IsBackToInitialPositionYCondition checks by the velocity's sign.
 */
package game.entity.fishai;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Timer;

public class MoveBackToInitialPositionYState extends BaseBehavior {

    /**
     * Set to null by reset, like FollowGroupState's vector.
     */
    public Timer delayTimer;
    public boolean resetting = false;

    public MoveBackToInitialPositionYState(EnemyEntity owner) {
        super(56, owner);
        // A FishEnemy waits its delayTime before moving back; other owners (the piranha) start at once.
        delayTimer = new Timer(owner instanceof FishEnemy ? ((FishEnemy) owner).delayTime : 0.0f);
    }

    @Override
    public void reset() {
        if (resetting) {
            return;
        }
        resetting = true;

        if (delayTimer != null) {
            delayTimer.clearBusy();
        }

        delayTimer = null;

        super.reset();

        resetting = false;
    }

    @Override
    public void addChild(Task childState) {
        owner.skeleton2.setState(owner.idleAnimation, false, -1);
        if (childState.state == 34) {
            // Only leaving MakeWayState restarts the wait; entering from any other state does not
            // restart it.
            delayTimer.restart();
        }
        // For example, at y 80 with target 100 and currentSpeed 3, the velocity becomes 3. At y
        // 100 or above it becomes -3.
        if (owner.position.y < owner.particles.y) {
            owner.previousPosition.y = owner.currentSpeed;
        } else owner.previousPosition.y = -owner.currentSpeed;
    }


    @Override
    public boolean hasChild(Task childState) {
        // Restores previousPosition from savedVelocity for any task whose state is not 15, then
        // always returns true.
        if (childState.state != 15) {
            owner.previousPosition.set(owner.savedVelocity);
        }
        return true;
    }

    @Override
    public void execute() {

        // The parent's facing is copied only when the parent is a PooledActor.
        if (owner.parent instanceof PooledActor) {
            owner.baseWidth = ((PooledActor) owner.parent).baseWidth;
        }
        EnemyMovement.findFloorBelow(owner);
        EnemyMovement.snapToGround(owner);

        // An expired timer is stopped before the running test below.
        if (delayTimer.isExpired()) {
            delayTimer.stop();
        }

        if (delayTimer.isRunning()) {
            float angle;
            // The slope passed is 0, so while waiting the fish turns toward the heading for a zero
            // slope and does not move.
            angle = GeometryUtils.atanDegrees(0 / owner.previousPosition.x);
            owner.rotation = GeometryUtils.lerpAngle(owner.rotation, angle, 0.05f);
            return;
        }
        EnemyMovement.moveVertical(owner);
        if (!owner.visible2) {
            float angle;
            // After the wait, the fish tilts along its velocity only while visible2 is false.
            // Unlike MakeWayState, it is not turned back toward savedRotation otherwise.
            angle = GeometryUtils.atanDegrees(owner.previousPosition.y / owner.previousPosition.x);
            owner.rotation = GeometryUtils.lerpAngle(owner.rotation, angle, 0.05f);
        }

    }

    @Override
    public void update(PooledActor other) {
    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void handleEvent(int type, float priority, String text) {

    }

}
