package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class ConsumeFlagCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        // "IsHurt": reports the hurt flag once and clears it.
        boolean flag = enemy.hurt;
        enemy.setHurt(false);
        return flag;
    }
}
