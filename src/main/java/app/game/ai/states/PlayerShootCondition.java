/*
 * True while the global hero reports shooting; the enemy passed in plays no part.
 */
package app.game.ai.states;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;

public class PlayerShootCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemyEntity) {
        return GameplayScreen.hero.isShooting();
    }
}
