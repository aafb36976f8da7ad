/*
 * True when the enemy is beyond the hero along baseWidth: x greater with 1, smaller with -1;
 * baseWidth 1, x 300 and hero x 200 give true, and any other baseWidth value gives false.
 */
package app.game.ai.conditions;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;

public class IsPastPlayerCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return (enemy.baseWidth == 1 && enemy.position.x > GameplayScreen.hero.position.x) || (enemy.baseWidth == -1 && enemy.position.x < GameplayScreen.hero.position.x);
    }
}
