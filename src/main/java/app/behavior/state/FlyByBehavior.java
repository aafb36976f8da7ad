/*
 * Fly-by state for the angler fish. With glow and light off, the fish swims in its starting
 * direction until it is fully out of view, turns back at the view's vertical centre, and finishes
 * on reaching a lane on the side it started from. addChild records the start facing and speed,
 * execute moves the fish every frame, and hasChild reports reached.
 */
package app.behavior.state;

import app.camera.CameraManager;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.game.behavior.fish.FishState;
import game.assets.LightingManager;
import game.core.GeometryUtils;
import game.core.MapManager;

public class FlyByBehavior extends FishState {
    /**
     * Facing at entry; execute compares it with baseWidth to tell whether the turn has happened
     * yet.
     */
    public int startDirection;
    public boolean reached;
    public boolean disposing27 = false;
    public AnglerFishEnemy owner3;

    public FlyByBehavior(AnglerFishEnemy entity) {
        super(entity);
        this.owner3 = entity;
        this.state = 69;
    }

    @Override
    public void reset() {
        if (disposing27) {
            return;
        }
        disposing27 = true;
        if (owner3 != null) {
            owner3.validate();
        }
        owner3 = null;
        disposing27 = false;
    }

    @Override
    public boolean hasChild(Task task) {
        return reached;
    }

    @Override
    public void addChild(Task task) {
        super.addChild(task);
        owner3.setGlow(null);
        LightingManager.disableLight(owner3);
        reached = false;
        startDirection = owner3.baseWidth;
        owner3.previousPosition.x = owner3.currentSpeed;
    }

    @Override
    public void execute() {
        if (startDirection == owner3.baseWidth) {
            if (!GeometryUtils.intersectsRect(owner3, CameraManager.viewRect)) {
                // Both scale signs flip to turn, and the wedge is rebuilt so the vision follows
                // the new facing.
                owner3.baseHeight = -owner3.baseHeight;
                owner3.baseWidth = -owner3.baseWidth;
                owner3.position.y = CameraManager.getCenterY();
                applyRotation();
            }
        } else {
            // After turning, stop once the fish reaches its lane on the start side
            float target = CameraManager.getCenterX() + CameraManager.getViewWidth() * 0.3f * startDirection;
            float distance = Math.abs(owner3.position.x - target);

            if (distance < owner3.currentSpeed) {
                owner3.setGlow("glow");
                reached = true;
            }
        }

        EnemyMovement.moveHorizontal(owner3);
        owner3.updateRootBoneScale();
    }

    public final void applyRotation() {
        float baseAngle = owner3.baseWidth == 1 ? owner3.visionStartAngle + 180.0f : owner3.visionStartAngle;
        owner3.visionEndAngle = baseAngle + owner3.wedgeSpan;
        owner3.nearWedge.configure(
                owner3.attackRange,
                baseAngle - owner3.rotation,
                owner3.visionEndAngle - owner3.rotation,
                owner3,
                owner3.mirroredByDefault,
                owner3.unionByDefault);
    }
}
