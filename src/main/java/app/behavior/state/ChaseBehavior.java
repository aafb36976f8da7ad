/*
 * Dash attack state for the angler fish. Each pass places the fish just off one side of the camera
 * view and dashes it across with the attack animation, then plays the dash end once the fish has
 * left the view. addChild randomises how many passes run, advance chooses between another dash and
 * the final re-entry, and hasChild restores the configured pass count. doUpdate decides whether
 * the glow is ticked each frame.
 */
package app.behavior.state;

import app.camera.CameraManager;
import app.collider.Collider;
import app.core.AnalyticsTracker;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.behavior.fish.Climb;
import app.gameplay.GameplayScreen;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;

public class ChaseBehavior extends Climb {

    public final boolean doUpdate;
    /**
     * Filled by CameraManager.applyView on each execute outside the attack animation.
     */
    public ScaledRect buffer;
    public AnglerFishEnemy entity;
    public int savedSpeed;
    public boolean disposing26 = false;

    public ChaseBehavior(AnglerFishEnemy entity, boolean doUpdate) {
        super(entity);
        this.entity = entity;
        this.buffer = new ScaledRect();
        this.doUpdate = doUpdate;
    }

    @Override
    public void reset() {
        if (disposing26) {
            return;
        }
        // The guard turns away the call that entity.validate may make back into this reset.
        disposing26 = true;
        if (entity != null) {
            entity.validate();
        }
        entity = null;
        if (buffer != null) {
            buffer.refresh();
        }
        buffer = null;
        super.reset();
        disposing26 = false;
    }

    @Override
    public void advance() {
        // Pre-increment: with attackLoop 3, dashes run on counts 1 and 2 and the third call
        // re-enters.
        if (++entity.attackCount < entity.attackLoop) {
            pickTarget();
            launch();
            entity.restartGlow();
            return;
        }

        // Re-enter from just outside the side of the view the fish is facing away from
        float emergenceX =
                entity.baseWidth == -1
                        ? CameraManager.viewRect.getX() - entity.renderer.getWidth()
                        : CameraManager.viewRect.getRight() + entity.renderer.getWidth();

        entity.position.setXY(emergenceX, CameraManager.viewRect.getCenterYFromBounds());
        entity.setGlow("glow");
        entity.rotation = 0;
        applyRotation();
        // The last pass ends the state (Climb.advance).
        super.advance();
    }

    @Override
    public void finishWalk() {
        super.finishWalk();
        entity.stopGlow();
    }

    @Override
    public void setStatus(int animId) {
        // The dash end, played once the dash has left the view, closes the pass.
        if (animId == entity.dashEnd) {
            advance();
        }
    }

    @Override
    public void startTimer(int id, float delay) {
        // The requested id and delay are ignored: every timer started here is the dash effect with
        // delay 1.
        super.startTimer(Vfx.anglerFishDash, 1f);
    }

    @Override
    public boolean isMissing(Collider collider) {
        return super.isMissing(collider) || collider.collidesWithFish;
    }

    public final void applyRotation() {
        float baseAngle = entity.baseWidth == 1 ? entity.visionStartAngle + 180.0f : entity.visionStartAngle;
        entity.visionEndAngle = baseAngle + entity.wedgeSpan;
        entity.nearWedge.configure(
                entity.attackRange,
                baseAngle - entity.rotation,
                entity.visionEndAngle - entity.rotation,
                entity,
                entity.mirroredByDefault,
                entity.unionByDefault);
    }

    @Override
    public void addChild(Task task) {
        entity.attackCount = 0;
        // Keeps the configured attackLoop so hasChild can restore it; without that each entry
        // would widen the random range further.
        savedSpeed = entity.attackLoop;
        // With attackLoop 3, randomRange draws this entry's pass count between 3 and 5.
        entity.attackLoop = AnalyticsTracker.randomRange(savedSpeed, savedSpeed + 2);
        super.addChild(task);
        entity.restartGlow();
    }

    @Override
    public boolean hasChild(Task task) {
        // Every call restores the configured attackLoop before delegating.
        entity.attackLoop = savedSpeed;
        return super.hasChild(task);
    }

    @Override
    public void update(PooledActor other) {
        // Only actors of type 11 are told about contact, with message 600 and the fish as sender.
        if (other.typeId == 11) {
            other.onMessage(600, entity);
        }
    }

    @Override
    public void execute() {
        // Rotation closes 15% of the gap to the angle target on each frame.
        entity.rotation = GeometryUtils.lerpAngle(entity.rotation, angle, 0.15f);
        // While skeleton2.originX equals attackAnimation the dash keeps moving until the fish is
        // out of view. Then dashEnd plays once, the horizontal step is zeroed and the timer is
        // cancelled.
        if (entity.skeleton2.originX == entity.attackAnimation) {
            if (!GeometryUtils.intersectsRect(entity, CameraManager.viewRect)) {
                entity.skeleton2.setState(entity.dashEnd, false, 1);
                entity.previousPosition.setZero();
                cancelTimer();
            } else {
                release();
            }
        } else {
            // Outside the attack animation the fish moves only while it is off view or
            // containsPoint(buffer) is false, and it holds still once both hold.
            CameraManager.applyView(buffer);
            if (!GeometryUtils.intersectsRect(entity, CameraManager.viewRect)
                    || !entity.containsPoint(buffer)) {
                release();
            }
        }

        if (doUpdate) {
            entity.tickGlow();
        }
    }

    public final void pickTarget() {
        float targetX, targetY;

        // Half the dashes cross horizontally at a random height and half vertically at a random x,
        // always starting on the side away from the hero.
        if (AnalyticsTracker.randomBoolean()) {
            // Truncated to ints for randomRange: view height 600 with centre 300 gives range 180
            // and a y between 120 and 480.
            int range = (int) (CameraManager.getViewHeight() * 0.3f);
            int centerY = (int) CameraManager.getCenterY();
            targetY = AnalyticsTracker.randomRange(
                    centerY - range,
                    centerY + range);

            targetX = GameplayScreen.hero.position.x > CameraManager.getCenterX()
                    ? CameraManager.getViewLeft() - entity.renderer.getWidth() * 0.8f
                    : CameraManager.getViewRight() + entity.renderer.getWidth() * 0.8f;
        } else {
            int range = (int) (CameraManager.getViewWidth() * 0.3f);
            int centerX = (int) CameraManager.getCenterX();
            targetX = AnalyticsTracker.randomRange(
                    centerX - range,
                    centerX + range);

            targetY = GameplayScreen.hero.position.y > CameraManager.getCenterY()
                    ? CameraManager.getViewTop() - entity.renderer.getHeight() * 0.8f
                    : CameraManager.getViewBottom() + entity.renderer.getHeight() * 0.8f;
        }

        entity.position.setXY(targetX, targetY);

    }

    public final void release() {
        // previousPosition.x is the horizontal step. execute zeroes it when the dash ends, so
        // later releases add nothing to x.
        entity.position.x += entity.previousPosition.x;
        EnemyMovement.moveVertical(entity);
    }
}
