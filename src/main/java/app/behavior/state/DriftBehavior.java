/*
 * Collision state that eases the owner's rotation through lerpSnapped and adds 3 to position.y on
 * each execute while startY is less than the camera view's bottom value.
 */
package app.behavior.state;

import app.camera.CameraManager;

import app.enemy.state.EnemyEntity;
import app.game.behavior.combat.CollisionBehavior;
import game.core.GeometryUtils;
import game.core.MapManager;

public class DriftBehavior extends CollisionBehavior {
    public DriftBehavior(EnemyEntity entity) {
        super(entity);
    }

    @Override
    public void execute() {
        owner.rotation = GeometryUtils.lerpSnapped(owner.rotation, 0.1f);
        if (owner.startY < CameraManager.viewRect.getBottom()) {
            owner.position.y += 3f;
        }
    }
}
