/*
 * Steers a swimming enemy toward the hero and drops trail particles. Each execute resets motion
 * when away from the player, turns rotation toward the hero, and rebuilds velocity from the
 * heading and currentSpeed. It then flips facing when the wall check clears canMove, runs the
 * floor, ground and move steps, and spawns a particle if the trail timer has expired. addChild
 * starts the move animation. hasChild restores savedVelocity into previousPosition when the
 * child's state is 28, then returns true.
 */
package app.game.behavior.fish;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Timer;
import app.core.AnalyticsTracker;
import game.assets.Vfx;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import app.gameplay.GameplayScreen;

public class TrailBehavior extends BaseBehavior {

   /**
    * Created with 0.3 and restarted at construction only when startTrail is true.
    * spawnTrailParticle checks it, and reset clears its busy state and sets the field to null.
    */
   public Timer trail;
   public boolean disposing = false;

   public TrailBehavior(EnemyEntity enemy, boolean startTrail) {
      super(32, enemy);
      trail = new Timer(0.3F);
      if (startTrail) {
         trail.restart();
      }

   }

   @Override
   public void reset() {
      // Guards against re-entrant resets.
      if (!disposing) {
         disposing = true;
         if (trail != null) {
            trail.clearBusy();
         }

         this.trail = null;
         super.reset();
         this.disposing = false;
      }

   }

   @Override
   public void addChild(Task child) {
      this.owner.skeleton2.setState(this.owner.moveAnimation, false, -1);
   }

   @Override
   public boolean hasChild(Task child) {
      // 28 is also the value BounceBehavior passes to its base constructor. For that child,
      // velocity is put back to savedVelocity before control leaves this state.
      if (child.state == 28) {
         this.owner.previousPosition.set(this.owner.savedVelocity);
      }

      return true;
   }

   @Override
   public void execute() {
      if (!EnemyMovement.isNearPlayer(this.owner)) {
         this.owner.resetMotion();
      }

      this.turnTowardVelocity();
      // Velocity is the heading scaled by currentSpeed; the y angle is also multiplied by
      // -turnSign (turnSign is -1, so by 1).
      this.owner.previousPosition.x = GeometryUtils.cosDegrees(this.owner.rotation) * this.getScale();
      this.owner.previousPosition.y = GeometryUtils.sinDegrees(this.owner.rotation * -this.owner.turnSign) * this.getScale();
      // The wall check runs after velocity is rebuilt. A blocked result flips both base
      // dimensions, and the next tick's turnTowardVelocity then uses the new baseWidth.
      EnemyMovement.resolveWallCollision(this.owner, false);
      if (!this.owner.canMove) {
         this.owner.baseHeight = -this.owner.baseHeight;
         this.owner.baseWidth = -this.owner.baseWidth;
      }

      EnemyMovement.findFloorBelow(this.owner);
      EnemyMovement.snapToGround(this.owner);
      EnemyMovement.moveHorizontal(this.owner);
      EnemyMovement.moveVertical(this.owner);
      this.spawnTrailParticle();
   }

   /**
    * Public and not final, so a subclass can override it to scale the rebuilt velocity. Here it
    * returns currentSpeed unchanged.
    */
   public float getScale() {
      return this.owner.currentSpeed;
   }

   public final void spawnTrailParticle() {
      if (this.trail.isExpired()) {
         // Picks one of the six trail particle variants at random.
         int particle = AnalyticsTracker.lookupId("fishTrailParticle" + AnalyticsTracker.randomInt(1, 6));
         Vfx.spawnOnSourceCenter(particle, this.owner.rootBone, false, 1, this.owner);
      }

   }

   public final void turnTowardVelocity() {
      // The hero angle is taken from the owner's position to the hero's current position on every
      // tick, so the target follows the hero as it moves.
      float heroAngle = GeometryUtils.normalizeAngle((float)GeometryUtils.angleBetween(this.owner.position, GameplayScreen.hero.position));
      // turnSign is -1 (EnemyEntity.initFields): with baseWidth 1 the target is the negated hero
      // angle, the heading to the hero; with -1 it is that heading mirrored in x, which
      // moveHorizontal's baseHeight -1 mirrors back.
      float turnTarget = this.owner.turnSign * this.owner.baseWidth * GeometryUtils.normalizeAngle(heroAngle + this.owner.baseWidth * 180);
      if (this.owner.baseWidth == 1) {
         turnTarget += 180.0F;
      }

      // The target is normalized again because the added 180 can push it out of the range
      // normalizeAngle returns. The turn then closes by factor 0.05 per tick.
      this.owner.rotation = GeometryUtils.lerpAngle(this.owner.rotation, GeometryUtils.normalizeAngle(turnTarget), 0.05F);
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
