/*
 * Passes only while the boss's crystalActive flag is false; the entity must be a MummyBoss.
 */
package app.battle.action;

import app.enemy.state.EnemyEntity;
import app.ai.state.Condition;

public class CrystalFilter extends Condition {
   @Override
   public boolean evaluate(EnemyEntity e) {
      MummyBoss mb = (MummyBoss)e;
      return !mb.crystalActive;
   }
}
