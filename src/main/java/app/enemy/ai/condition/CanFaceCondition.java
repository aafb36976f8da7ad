package app.enemy.ai.condition;

import app.camera.CameraManager;
import game.core.GeometryUtils;
import app.enemy.state.EnemyEntity;
import app.ai.state.Condition;

/**
 * Holds only while the entity is inside the camera view (not out of bounds), where it may turn to
 * face the player.
 */
public class CanFaceCondition extends Condition {

	@Override
	public boolean evaluate(EnemyEntity enemyEntity) {
		return GeometryUtils.intersectsRect(enemyEntity, CameraManager.viewRect);

	}

}
