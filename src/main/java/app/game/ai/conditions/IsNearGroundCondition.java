/*
 * True when position.y is more than 20 below path.position[1]; with a path y of 100, only y under
 * 80 passes.
 */
package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class IsNearGroundCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return enemy.position.y < enemy.path.position[1] - 20.0f;
    }
}
