/*
 * True when the GiantCrab's attacking flag is set; an enemy that is not a GiantCrab fails the cast
 * with ClassCastException.
 */
package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import app.game.level.action.GiantCrab;

public class IsMarkedCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        GiantCrab marked = (GiantCrab) enemy;
        return marked.attacking;
    }
}
