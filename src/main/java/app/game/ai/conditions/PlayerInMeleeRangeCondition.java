package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

/**
 * "IsPlayerInMeleeRange": the player's feet are inside the melee wedge.
 */
public class PlayerInMeleeRangeCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return enemy.isPlayerInWedge(enemy.meleeWedge);
    }
}
