/*
 * Holds an enemy in a taunt. addChild clears hit, resets motion and starts the taunt animation,
 * and execute keeps calling EnemyMovement.move. hasChild reports hit, which only setStatus sets.
 * reset runs the base reset under the disposing guard.
 */
package app.game.behavior.combat;

import game.core.PooledActor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class HoldBehavior extends BaseBehavior {

   /**
    * Cleared on each entry and set by setStatus, so hasChild turns true only after a status report
    * that follows addChild.
    */
   public boolean hit;
   public boolean disposing = false;

   public HoldBehavior(EnemyEntity enemy) {
      super(42, enemy);
   }

   @Override
   public void reset() {
      // Guards against re-entrant resets.
      if (!disposing) {
         disposing = true;
         super.reset();
         disposing = false;
      }

   }

   @Override
   public void setStatus(int reason) {
      this.hit = true;
   }

   @Override
   public void addChild(Task child) {
      this.hit = false;
      this.owner.resetMotion();
      this.owner.skeleton2.setState(this.owner.tauntAnimation, false, 1);
   }

   @Override
   public boolean hasChild(Task child) {
      return this.hit;
   }

   @Override
   public void execute() {
      EnemyMovement.move(this.owner);
   }

   @Override
   public void handleEvent(int action, float value, String name) {
   }

   @Override
   public void update(PooledActor actor2) {
   }
}
