/*
 * True only when the enemy and the current hero both have a renderer and the enemy's renderer
 * reports a collision with the hero's; any missing piece gives false.
 */
package enemy.semiboss.states;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import app.gameplay.GameplayScreen;

/**
 * "IsPlayerCollision": the enemy's hit shape overlaps the hero's.
 */
public class IsPlayerCollisionCondition extends Condition {
    @Override
    public boolean evaluate(EnemyEntity enemy) {
        return enemy.renderer != null && GameplayScreen.hero != null && GameplayScreen.hero.renderer != null
                && enemy.renderer.collidesWith(GameplayScreen.hero.renderer);
    }
}
