/*
 * Ignores the enemy argument and reads the hero's inWater flag through the static
 * GameplayScreen.hero.
 */
package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;

public class IsEnabledCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return GameplayScreen.hero.inWater; // the condition "IsPlayerInWater"
    }
}
