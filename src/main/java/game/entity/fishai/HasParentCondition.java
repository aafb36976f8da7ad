/*
 * True only when the enemy has a parent whose typeId is 308, the same test FishEnemy uses to track
 * and detach from its parent.
 */
package game.entity.fishai;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import game.core.Actor;

public class HasParentCondition extends Condition{
	@Override
	public boolean evaluate(EnemyEntity enemy) {
		Actor parent = enemy.parent;
		if (parent != null && parent.typeId == 308) {
			return true;
		}
		return false;
	}
}
