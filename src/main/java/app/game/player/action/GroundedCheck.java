/*
 * Passes when the entity, which must be an EagleBoss, reports playZoneChanged.
 */
package app.game.player.action;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;

public class GroundedCheck extends Condition {

    @Override
    public boolean evaluate(EnemyEntity entity) {
        return ((EagleBoss)entity).playZoneChanged;
    }
}
