package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

/**
 * "IsPlayerInRange": the player's feet are inside the attack-range wedge.
 */
public class PlayerInRangeCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return enemy.isPlayerInWedge(enemy.nearWedge);
    }
}
