/*
 * True when the hero's motion x-scale is exactly 1 and it is neither jumping nor attacking; the
 * enemy argument is unused.
 */
package app.game.ai.states;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;

public class PlayerIdleCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemyEntity) {
        return GameplayScreen.hero.getMotion().getScaleX() == 1.0f && !GameplayScreen.hero.isJumping() && !GameplayScreen.hero.isAttacking();
    }
}
