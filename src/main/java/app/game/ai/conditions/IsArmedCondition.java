/*
 * True when the vulture's diveTriggered flag is set; the cast means any enemy that is not a
 * VultureEnemy throws ClassCastException.
 */
package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import enemy.aerial.VultureEnemy;

public class IsArmedCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        VultureEnemy vulture = (VultureEnemy) enemy;
        return vulture.diveTriggered;
    }
}
