/*
 * Returns the enemy's summoned flag, which HiddenState and SummonState clear.
 */
package app.enemy.monkey;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class SummonedCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemyEntity) {
        return enemyEntity.summoned;
    }
}
