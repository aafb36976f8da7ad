/*
 * True once counter reaches counterLimit, and that true also resets counter to 0, so later calls
 * return false until counter climbs again.
 */
package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class CounterReachedCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        if (enemy.counter >= enemy.counterLimit) {
            enemy.counter = 0;
            return true;
        }
        return false;
    }
}
