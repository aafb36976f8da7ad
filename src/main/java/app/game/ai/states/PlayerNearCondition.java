/*
 * True when the enemy's x is within 80 units of its target x on either side; height is ignored.
 */
package app.game.ai.states;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class PlayerNearCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemyEntity) {
        return Math.abs(enemyEntity.position.x - enemyEntity.targetPosition.x) <= 80.0f;
    }
}
