package app.enemy.ai.condition;

import app.camera.CameraManager;
import app.enemy.state.EnemyEntity;
import app.ai.state.Condition;

public class CanMoveBackwardCondition extends Condition {

	/**
	 * The room needed is 1.5 skeleton2 widths from the view edge behind the enemy; for example,
	 * width 100 needs 150 units.
	 */
	@Override
	public boolean evaluate(EnemyEntity enemyEntity) {
		// check if can walk backward based on facing direction and screen position 
		if (enemyEntity.baseHeight == -1) {
			//if facing left, check if there is room to walk right
			return enemyEntity.position.x < CameraManager.getViewRight() - 1.5 * (double) enemyEntity.skeleton2.getWidth();
		}
		if (enemyEntity.baseHeight == 1) {
			// if facing right, check if there is room to walk left
			return enemyEntity.position.x > CameraManager.getViewLeft() + 1.5 * (double) enemyEntity.skeleton2.getWidth();
		}

		// Any facing other than -1 or 1 counts as unable to move backward.
		return false;
	}

}
