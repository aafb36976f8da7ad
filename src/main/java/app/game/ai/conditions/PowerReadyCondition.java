package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class PowerReadyCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        // "CanAttack": the attack timer (config attackTime, re-armed by resetTimers) has run out.
        return enemy.attackTimer != null && enemy.attackTimer.isExpired();
    }
}
