/*
 * Passes only until the boss wakes; it fails once isAwake is set, as BoneAction.setStatus does.
 */
package app.battle.action;

import app.enemy.state.EnemyEntity;
import app.ai.state.Condition;

public class ShotFilter extends Condition {
   @Override
   public boolean evaluate(EnemyEntity entity) {
      MummyBoss boss = (MummyBoss)entity;
      return !boss.isAwake;
   }
}
