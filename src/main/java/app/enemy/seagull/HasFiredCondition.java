/*
 * Reports a SeagullEnemy's hasFired flag; the cast throws ClassCastException for any other entity.
 */
package app.enemy.seagull;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class HasFiredCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity entity) {
        return ((SeagullEnemy)entity).hasFired;
    }
}
