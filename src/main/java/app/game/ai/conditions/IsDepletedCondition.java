package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class IsDepletedCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return enemy.remainingHealth <= 0.0f || enemy.remainingStamina <= 0.0f;
    }
}
