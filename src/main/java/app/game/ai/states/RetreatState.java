/*
 * Runs the rhino boss's two-leg retreat: a jump out to backgroundOffset.x while its alpha scale
 * and drawOrder ease down, then a jump back to 50 left of particles.x while they ease back.
 * setStatus chains skeleton states hammerRange, hammerReach, hammerPower and attackEvent,
 * handleEvent launches each leg on event 1, and execute moves the boss by previousPosition and
 * decides when a leg has ended. reachedTarget tells the legs apart, and the return leg's
 * hammerPower ending restores layer and drawOrder and finishes the state.
 */
package app.game.ai.states;

import app.enemy.state.Task;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Vec3;

public class RetreatState extends BaseState {
   public float targetX;
   /**
    * Alpha scale the boss eases toward while pulling: half of speed on the outward leg, speed
    * itself on the return.
    */
   public float speedLimit;
   /**
    * The boss's alpha scale when this state was built, used as the full value.
    */
   public float speed;
   /**
    * drawOrder at construction; returnY eases toward startY - 20 on the outward leg and back to
    * startY on the return.
    */
   public final float startY;
   public float returnY;
   /**
    * True from prepareStrike until a leg ends; only then does execute ease alpha scale and
    * drawOrder.
    */
   public boolean pulling;
   /**
    * False on the outward leg and true once the return leg starts; it picks the branch that
    * execute and setStatus take.
    */
   public boolean reachedTarget;

   public RetreatState(RhinoBoss rhinoBoss) {
      super(218, rhinoBoss);
      this.speed = rhinoBoss.getAlphaScale();
      this.startY = rhinoBoss.drawOrder;
   }

   /**
    * Matches event against the ids also passed to skeleton2.setState and chooses what follows each
    * state.
    */
   @Override
   public void setStatus(int event) {
      if (event == this.owner2.hammerRange) {
         // Exact equality holds only after the attackEvent branch has set speedLimit to speed; on
         // entry speedLimit is half, so this is false unless speed is 0.
         if (this.speedLimit == this.speed) {
            this.reachedTarget = true;
         }

         this.owner2.skeleton2.setState(this.owner2.hammerReach, false, 1);
         this.owner2.skeleton2.hud.setTimeScale(0.4F);
      } else if (event == this.owner2.hammerPower) {
         // Clears velocity after landing so the boss stands still until the next launch.
         ++this.owner2.spikeJumps;
         this.owner2.previousPosition.reset();
         if (!this.reachedTarget) {
            // Outward leg done: play attackEvent and trigger bgAttackSwitch when one is set.
            this.owner2.skeleton2.setState(this.owner2.attackEvent, false, -1);
            if (this.owner2.bgAttackSwitch != null) {
               this.owner2.bgAttackSwitch.activate4();
            }
         } else {
            // Return leg done: back to the enemy layer and the original drawOrder.
            this.owner2.renderer.setLayerByName("enemyLayer");
            this.owner2.drawOrder = this.startY;
            this.finished = true;
         }
      } else if (event == this.owner2.attackEvent) {
         // Prepares the return leg with full easing targets and a target 50 left of particles.x,
         // so particles.x 400 gives 350.
         this.speedLimit = this.speed;
         this.returnY = this.startY;
         this.targetX = this.owner2.particles.x - 50.0F;
         float guardY = this.owner2.particles.y;
         this.owner2.renderer.refresh();
         this.setFacing(this.targetX);
         // Raises the fall-speed cap from the entry value of 20 to 100 for the return leg.
         this.owner2.depth = 100.0F;
         this.owner2.skeleton2.setState(this.owner2.hammerRange, false, 1);
      }

   }

   /**
    * Event 1 launches a leg and spawns the jump effect; event 22 spawns the landing effect. Both
    * are mirrored when baseWidth is -1.
    */
   @Override
   public void handleEvent(int event, float value, String data) {
      int fxId;
      if (event == 1) {
         this.prepareStrike();
         fxId = Vfx.rhinoJump;
         float fxX = this.owner2.position.x;
         float fxY = this.owner2.renderer.getTop();
         Vfx.spawnWithFlags(fxId, fxX, fxY, false, 1, 0.0F, 1.0F, this.owner2.baseWidth == -1, this.owner2);
      } else if (event == 22) {
         fxId = Vfx.rhinoNormalLand;
         float x = this.owner2.position.x;
         float y = this.owner2.renderer.getTop();
         Vfx.spawnWithFlags(fxId, x, y, false, 1, 0.0F, 1.0F, this.owner2.baseWidth == -1, this.owner2);
      }

   }

   @Override
   public void addChild(Task child) {
      this.owner2.skeleton2.setState(this.owner2.hammerRange, false, 1);
      // Keeps the normal time scale so returnToIdle and finishRetreat can undo the 0.4 slow-down.
      this.owner2.verticalLimit = this.owner2.skeleton2.hud.getTimeScale();
      this.targetX = this.owner2.backgroundOffset.x;
      float guardY = this.owner2.particles.y;
      this.owner2.renderer.refresh();
      this.setFacing(this.targetX);
      this.finished = false;
      this.owner2.depth = 20.0F;
      this.owner2.alpha2 = 0.0F;
      this.owner2.previousPosition.x = 0.0F;
      // stunned is set for the retreat and nothing in this state clears it.
      this.owner2.stunned = true;
      // Outward targets: with speed 1 and startY 10, alpha scale eases toward 0.5 and drawOrder
      // toward -10.
      this.speedLimit = this.speed * 0.5F;
      this.returnY = this.startY - 20.0F;
      this.reachedTarget = false;
      this.pulling = false;
      // Clears a stale attackComplete so execute does not restart attackEvent right away.
      this.owner2.attackComplete = false;
   }

   /**
    * Each check made while finished also resets physics, velocity and layer.
    */
   @Override
   public boolean hasChild(Task child) {
      if (this.finished) {
         this.owner2.resetPhysics();
         this.owner2.previousPosition.reset();
         this.owner2.renderer.setLayerByName("enemyLayer");
      }

      return this.finished;
   }

   @Override
   public void execute() {
      // Nothing here sets attackComplete; when it is set, it is cleared and attackEvent restarts
      // looping once.
      if (this.owner2.attackComplete) {
         this.owner2.attackComplete = false;
         this.owner2.skeleton2.setState(this.owner2.attackEvent, true, 1);
      }

      Vec3 position = this.owner2.position;
      // x always follows velocity; y only while visible2 is false, that is, from prepareStrike
      // until a leg ends.
      position.x += this.owner2.previousPosition.x;
      if (!this.owner2.visible2) {
         position = this.owner2.position;
         position.y += this.owner2.previousPosition.y;
      }

      this.clampVelocity();
      // While airborne, ease alpha scale and scale factor towards their targets
      if (this.pulling) {
         this.owner2.setAlphaScale(GeometryUtils.lerp(this.owner2.getAlphaScale(), this.speedLimit, 0.1F));
         this.owner2.drawOrder = GeometryUtils.lerp(this.owner2.drawOrder, this.returnY, 0.1F);
      }

      // Outward leg: within 100 of backgroundOffset, gravity and vertical speed are zeroed, then
      // returnToIdle ends the leg if hammerReach is playing.
      if (!this.reachedTarget) {
         if (this.isNear()) {
            this.owner2.alpha2 = 0.0F;
            this.owner2.previousPosition.y = 0.0F;
            this.returnToIdle();
         }
      } else {
         // Return leg: probe the ground, then let finishRetreat end the leg once visible2 is true
         // again.
         this.owner2.castGroundProbe();
         this.finishRetreat();
      }

   }

   /**
    * Adds alpha2 to vertical velocity and caps it at depth: 20 on the outward leg, 100 on the
    * return.
    */
   public final void clampVelocity() {
      Vec3 velocity = this.owner2.previousPosition;
      velocity.y += this.owner2.alpha2;
      if (this.owner2.previousPosition.y > this.owner2.depth) {
         this.owner2.previousPosition.y = this.owner2.depth;
      }

   }

   /**
    * Ends the outward leg while hammerReach plays: stops x motion and easing, sets visible2,
    * restores the time scale and loops hammerPower.
    */
   public final void returnToIdle() {
      if (this.owner2.skeleton2.originX == this.owner2.hammerReach) {
         this.owner2.previousPosition.x = 0.0F;
         this.pulling = false;
         this.owner2.visible2 = true;
         this.owner2.skeleton2.hud.setTimeScale(this.owner2.verticalLimit);
         this.owner2.skeleton2.setState(this.owner2.hammerPower, true, 1);
      }

   }

   /**
    * Same ending as returnToIdle for the return leg, but it waits for visible2 instead of setting
    * it.
    */
   public final void finishRetreat() {
      if (this.owner2.visible2 && this.owner2.skeleton2.originX == this.owner2.hammerReach) {
         this.owner2.previousPosition.x = 0.0F;
         this.pulling = false;
         this.owner2.skeleton2.hud.setTimeScale(this.owner2.verticalLimit);
         this.owner2.skeleton2.setState(this.owner2.hammerPower, true, 1);
      }

   }

   /**
    * An equal x faces -1; baseHeight always mirrors baseWidth.
    */
   public final void setFacing(float targetX) {
      if (targetX > this.owner2.position.x) {
         this.owner2.baseWidth = 1;
         this.owner2.baseHeight = 1;
      } else {
         this.owner2.baseWidth = -1;
         this.owner2.baseHeight = -1;
      }

   }

   /**
    * Near means GeometryUtils.distance to backgroundOffset is at most 100.
    */
   public final boolean isNear() {
      return GeometryUtils.distance(this.owner2.position, this.owner2.backgroundOffset) <= 100.0F;
   }

   /**
    * alpha2 is set first so 1 is passed as launchVelocity's third argument; the ignoreCollisions
    * layer lasts through both legs until the state finishes.
    */
   public final void prepareStrike() {
      this.owner2.alpha2 = 1.0F;
      this.owner2.visible2 = false;
      this.owner2.renderer.setLayerByName("ignoreCollisions");
      this.owner2.previousPosition = GeometryUtils.launchVelocity(this.owner2.launchSpeed, this.targetX - this.owner2.position.x, this.owner2.alpha2);
      this.pulling = true;
   }

   @Override
   public void update(PooledActor a) {
   }
}
