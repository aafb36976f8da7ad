/*
 * Condition that is true while AutorunCharacter.ledgeKeepMovingFlag is set, ignoring the entity it
 * gets.
 */
package app.check;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import game.autorun.AutorunCharacter;

public class DuckCheck extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemyEntity) {
        return AutorunCharacter.ledgeKeepMovingFlag;
    }
}
