/*
 * Runs an enemy's charge-hit state. addChild clears fired and starts one of two hurt animations.
 * Each execute may move the owner and may consume a pending charge. hasChild reports fired, which
 * only setStatus sets, so it turns true only after a status report that follows addChild. reset
 * runs the base reset under the disposing guard.
 */
package app.game.behavior.combat;

import game.core.PooledActor;
import game.core.GeometryUtils;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class ChargeBehavior extends BaseBehavior {

   /**
    * When true, execute also calls EnemyMovement.move on every tick, before the charge check.
    */
   public boolean reverse;
   public boolean disposing = false;
   public boolean fired;

   public ChargeBehavior(EnemyEntity enemy, boolean reverse) {
      super(15, enemy);
      this.reverse = reverse;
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
      this.fired = true;
   }

   @Override
   public void addChild(Task child) {
      this.fired = false;
      // useAltCharge is cleared as soon as it is read, so the back animation plays for one entry
      // per setting of the flag.
      if (this.owner.useAltCharge) {
         this.owner.useAltCharge = false;
         this.owner.skeleton2.setState(this.owner.hurtBackAnimation, true, 1);
      } else {
         this.owner.skeleton2.setState(this.owner.hurtAnimation, true, 1);
      }

   }

   @Override
   public boolean hasChild(Task child) {
      return this.fired;
   }

   @Override
   public void execute() {
      if (this.reverse) {
         EnemyMovement.move(this.owner);
      }

      if (this.owner.chargeTarget != null && this.owner.chargeReady) {
         // Charging stops: the ready flag is consumed.
         this.owner.chargeReady = false;
         // baseHeight and baseWidth both take the one value computed from previousPosition.x, so
         // the two stay equal after a charge ends.
         this.owner.baseHeight = this.owner.baseWidth = GeometryUtils.signNonNegative(this.owner.previousPosition.x);
      }

   }

   @Override
   public void handleEvent(int action, float value, String name) {
   }

   @Override
   public void update(PooledActor actor2) {
   }
}
