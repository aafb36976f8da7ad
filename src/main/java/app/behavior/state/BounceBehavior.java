/*
 * Variant of FlyByBehavior that keeps the angler fish lit and swimming back and forth, turning
 * whenever it leaves MapManager.removeRect. hasChild answers true at once, where the parent waits
 * for reached.
 */
package app.behavior.state;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import game.assets.LightingManager;
import game.core.GeometryUtils;
import game.core.MapManager;

public class BounceBehavior extends FlyByBehavior {
    public BounceBehavior(AnglerFishEnemy entity) {
        super(entity);
        this.state = 71;
    }

    @Override
    public boolean hasChild(Task task) {
        return true;
    }

    @Override
    public void addChild(Task task) {
        // The parent entry switches glow and light off, so they are switched back on here, after
        // it.
        super.addChild(task);
        this.owner3.setGlow("glow");
        LightingManager.enableLight(this.owner3);

    }

    @Override
    public void execute() {
        // Turn around when leaving the outer bounds
        if(!GeometryUtils.intersectsRect(owner3, MapManager.removeRect)) {
            owner3.baseHeight = -owner3.baseHeight;
            owner3.baseWidth = -owner3.baseWidth;
            updateRotation();
        }
        EnemyMovement.moveHorizontal(owner3);
        owner3.updateRootBoneScale();
    }

    private void updateRotation() {
        // Facing 1 turns the wedge by 180: visionStartAngle 30 starts it at 210 and ends it at 210
        // plus wedgeSpan, both offset by rotation.
        float angle =
                owner3.baseWidth == 1 ? owner3.visionStartAngle + 180.0f : owner3.visionStartAngle;
        owner3.visionEndAngle = angle + owner3.wedgeSpan;
        owner3.nearWedge.configure(
                owner3.attackRange,
                angle - owner3.rotation,
                owner3.visionEndAngle - owner3.rotation,
                owner3,
                owner3.mirroredByDefault,
                owner3.unionByDefault);
    }
}
