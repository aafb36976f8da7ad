package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class ConsumeFlagCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        boolean flag = enemy.flag;
        enemy.setFlag(false);
        return flag;
    }
}
