package app.check;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

/**
 * "CanMoveForward": true while the entity may walk on (canMove, which the patrol state keeps).
 */
public class SwimCheck extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemyEntity) {
        return enemyEntity.canMove;
    }
}
