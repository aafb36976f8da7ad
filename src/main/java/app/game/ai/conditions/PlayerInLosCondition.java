package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

/**
 * "IsPlayerInLos": the player's feet are inside the far (screen-wide) sight wedge.
 */
public class PlayerInLosCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return enemy.isPlayerInWedge(enemy.farWedge);
    }
}
