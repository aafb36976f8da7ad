/*
 * True when velocityX or shellHealth is zero or negative; one such value is enough.
 */
package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class IsDepletedCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return enemy.velocityX <= 0.0f || enemy.shellHealth <= 0.0f;
    }
}
