/*
 * True once the enemy's counter has dropped to or below its threshold; for example, counter 3 with
 * threshold 3 passes.
 */
package app.game.ai.states;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class ReadyCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemyEntity) {
        return enemyEntity.counter <= enemyEntity.threshold;
    }
}
