package app.enemy.ai.condition;

import game.core.MapManager;
import app.enemy.state.EnemyEntity;
import app.ai.state.Condition;

/**
 * Holds only when the entity is neither blocked by NullRect nor out of bounds.
 */
public class CanFaceCondition extends Condition {

	@Override
	public boolean evaluate(EnemyEntity enemyEntity) {
		return !enemyEntity.isBlockedBy(MapManager.NullRect) &&
		       !enemyEntity.isOutOfBounds();

	}

}
