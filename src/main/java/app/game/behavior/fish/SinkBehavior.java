/*
 * Runs a launch, turn and hold sequence. addChild sets y speed to -launchPower, points rotation at
 * -90 and clears done and reached. Before reached, each execute may set reached, steps rotation
 * toward -270 once y speed exceeds alpha2, and integrates velocity. After reached, tickHold zeroes
 * velocity and turns toward targetRotation until the gap is under angleStep, which sets done for
 * hasChild.
 */
package app.game.behavior.fish;

import game.core.PooledActor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class SinkBehavior extends BaseBehavior {

   public boolean done;
   public boolean reached;
   /**
    * Lower bound for the rotation steps before reached; addChild sets it to -270.
    */
   public float targetAngle;
   public boolean disposing = false;

   public SinkBehavior(EnemyEntity enemy) {
      super(48, enemy);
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
   public void addChild(Task child) {
      this.owner.skeleton2.setState(this.owner.moveAnimation, true, -1);
      this.owner.previousPosition.y = -this.owner.launchPower;
      this.owner.resetMotion();
      this.owner.rotation = -90.0F;
      this.targetAngle = -270.0F;
      this.done = false;
      this.reached = false;
   }

   @Override
   public boolean hasChild(Task child) {
      return this.done;
   }

   @Override
   public void execute() {
      if (this.reached) {
         this.tickHold();
         // Trace with angleStep 10, targetRotation -180 and rotation -270: tickHold adds 10 per
         // tick. On the ninth tick rotation reaches -180, the gap is 0, which is under 10, so done
         // is set.
         if (Math.abs(this.owner.rotation - this.owner.targetRotation) < this.owner.angleStep) {
            this.done = true;
         }
      } else {
         float diff = Math.abs(this.owner.position.y - this.owner.targetPosition.y);
         // y speed starts at -launchPower, so the positive-speed test keeps the depth window from
         // matching while the owner still moves in -y.
         if (diff < this.owner.depth && this.owner.previousPosition.y > 0.0F) {
            this.reached = true;
         }

         // Stops once rotation reaches -270, clamped there; with angleStep 10 that takes 18 steps from -90.
         if (this.owner.previousPosition.y > this.owner.alpha2 && this.owner.rotation > this.targetAngle) {
            this.owner.rotation = Math.max(this.owner.rotation - this.owner.angleStep, this.targetAngle);
         }

         EnemyMovement.integrateVelocity(this.owner);
      }

   }

   /** Holds at the reached depth and turns one angleStep toward targetRotation. */
   public final void tickHold() {
      this.owner.previousPosition.setZero();
      float diff = this.owner.targetRotation - this.owner.rotation;
      // A gap smaller than angleStep is left alone rather than overshot, and execute counts that
      // same gap as done.
      if (Math.abs(diff) >= this.owner.angleStep) {
         this.owner.rotation += Math.signum(diff) * this.owner.angleStep;
      }
   }

   @Override
   public void handleEvent(int action, float value, String name) {
   }

   @Override
   public void setStatus(int reason) {
   }

   @Override
   public void update(PooledActor actor2) {
   }
}
