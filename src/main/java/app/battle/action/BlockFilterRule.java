/*
 * Returns false whenever the enemy's current state id is 113, the id WaitState uses; otherwise the
 * parent's evaluate decides.
 */
package app.battle.action;

import app.enemy.state.EnemyEntity;
import app.game.ai.conditions.ConsumeFlagCondition;

public class BlockFilterRule extends ConsumeFlagCondition {
   public BlockFilterRule() {
   }

   public boolean evaluate(EnemyEntity entity) {
      return entity.stateMachine.currentState.state == 113 ? false : super.evaluate(entity);
   }
}
