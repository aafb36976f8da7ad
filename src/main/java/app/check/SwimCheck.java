package app.check;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

/**
 * True when the entity passed in has its swimming flag set.
 */
public class SwimCheck extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemyEntity) {
        return enemyEntity.swimming;
    }
}
