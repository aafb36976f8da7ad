package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;

/**
 * "IsPlayerHurt": the hero is in its hurt state.
 */
public class PlayerHurtCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return GameplayScreen.hero.isInHurtState();
    }
}
