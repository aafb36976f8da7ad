/*
 * Returns the enemy's frozen flag as it is, without clearing it.
 */
package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class IsHurtCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return enemy.frozen;
    }
}
