/*
 * Accepts an enemy only when it lies outside paintRect, is alive and is not in state 213, 205, 216
 * or 215; 213, 205 and 216 are the sweep, attack and dive state ids.
 */
package app.game.player.action;

import app.ai.state.Condition;
import app.enemy.state.EnemyEntity;
import game.core.MapManager;

public class EagleTargetFilter extends Condition {
    @Override
    public boolean evaluate(EnemyEntity actor) {
        if (actor.intersects(MapManager.paintRect)) {
            return false;
        }
        if (actor.isDead()) {
            return false;
        }
        int stateId = actor.stateMachine.currentState.state;
        if (stateId == 213 || stateId == 205 || stateId == 216 || stateId == 215) {
            return false;
        }
        return true;
    }
}
