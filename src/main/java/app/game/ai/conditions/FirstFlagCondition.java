/*
 * Returns the enemy's firstFlag as it is, without clearing it.
 */
package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class FirstFlagCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return enemy.firstFlag;
    }
}
