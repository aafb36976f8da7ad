/*
 * Passes exactly while the entity's hasStick flag is true.
 */
package app.enemy.ai.state;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class HasStickCondition extends Condition {
	@Override
	public boolean evaluate(EnemyEntity b) {
		return b.hasStick;
	}
}
