/*
 * Passes for baseWidth -1 right of the camera centre x, or baseWidth 1 left of it; exactly at
 * centre, or with any other baseWidth, it fails.
 */
package app.enemy.ai.condition;

import app.ai.state.Condition;
import app.camera.CameraManager;
import app.enemy.state.EnemyEntity;

public class IsGamePlayCondition extends Condition {
	@Override
	public boolean evaluate(EnemyEntity b) {
		if (b.baseWidth == -1 && (b.position.x > CameraManager.getCenterX()))
			return true;
		return b.baseWidth == 1 && (b.position.x < CameraManager.getCenterX());
	}
}
