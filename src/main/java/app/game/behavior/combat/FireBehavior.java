/*
 * Runs an enemy attack. addChild zeroes attackCount and calls restart, which starts the attack
 * animation, resets motion, fixes the aim angle and copies the hero's position into aimTarget.
 * Each handleEvent fires a bullet and reports aimTarget. Each setStatus sets active and restarts
 * the attack while the raised count stays within attackLoop. execute clears active every tick, so
 * hasChild is true only between a setStatus and the next execute.
 */
package app.game.behavior.combat;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Vec3;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import app.gameplay.GameplayScreen;

public class FireBehavior extends BaseBehavior {

   public Vec3 aimTarget;
   /**
    * When true, execute also moves the owner with EnemyMovement.move each tick.
    */
   public final boolean repeat;
   public boolean active;
   public boolean disposing = false;

   public FireBehavior(EnemyEntity enemy, boolean repeat) {
      super(21, enemy);
      this.repeat = repeat;
      this.aimTarget = new Vec3();
   }

   @Override
   public void reset() {
      // Guards against re-entrant resets.
      if (!this.disposing) {
         this.disposing = true;
         // reset releases aimTarget and drops the reference. Only the constructor assigns a Vec3
         // to it.
         if (this.aimTarget != null) {
            this.aimTarget.release();
         }

         this.aimTarget = null;
         super.reset();
         this.disposing = false;
      }

   }

   @Override
   public void setStatus(int reason) {
      this.active = true;
      // With attackLoop 2, the first two calls raise the count to 1 and 2 and restart. The third
      // raises it to 3 and stops. With the start in addChild, that makes three attacks.
      if (++this.owner.attackCount <= this.owner.attackLoop) {
         this.restart();
      }

   }

   @Override
   public void handleEvent(int action, float value, String name) {
      this.owner.shootBullet();
      this.owner.onAttackTarget(this.aimTarget);
   }

   @Override
   public void addChild(Task child) {
      this.active = false;
      this.owner.attackCount = 0;
      this.restart();
   }

   @Override
   public boolean hasChild(Task child) {
      return this.active;
   }

   @Override
   public void execute() {
      this.active = false;
      this.owner.bone.t(GeometryUtils.lerpAngle(this.owner.bone.g(), this.owner.angleStep, 0.1F));
      if (this.repeat) {
         EnemyMovement.move(this.owner);
      }

   }

   @Override
   public void update(PooledActor actor2) {
   }

   public void restart() {
      this.owner.skeleton2.setState(this.owner.attackAnimation, true, 1);
      this.owner.resetMotion();
      // angleStep is taken from bone.g() only while it is 0, so the first restart fixes it and
      // later restarts keep it.
      this.owner.angleStep = this.owner.angleStep == 0.0F ? this.owner.bone.g() : this.owner.angleStep;
      this.aimTarget.set(GameplayScreen.hero.position);
   }
}
