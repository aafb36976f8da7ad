/*
 * Drives a repeating jump attack for the rhino boss toward the x of the hero's floor. addChild
 * starts the first jump, setStatus chains the skeleton states idleTime, hammerReach, walkTime and
 * attackEvent, and handleEvent launches each jump on event 1. execute moves the boss each tick by
 * previousPosition, used as velocity, with alpha2 as gravity and depth as the fall-speed cap. When
 * canAttack refuses another jump, finished is set and hasChild reports it.
 */
package app.game.ai.states;

import app.collider.Collider;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Vec3;

public class AttackState extends BaseState {
   /**
    * X the boss jumps toward; read again at entry and before each further jump, and used by
    * prepareDash and setFacing.
    */
   public float targetX;
   /**
    * Collider from the latest ground probe in execute; isSameTarget compares its name with the
    * hero's floor.
    */
   public Collider trail;

   public AttackState(RhinoBoss rhinoBoss) {
      super(215, rhinoBoss);
   }

   /**
    * Each branch matches event against an id that is also passed to skeleton2.setState and starts
    * the next state: idleTime leads to a slowed hammerReach, walkTime to attackEvent, and
    * attackEvent either loops back to idleTime or ends the state.
    */
   @Override
   public void setStatus(int event) {
      if (event == this.owner2.idleTime) {
         this.owner2.skeleton2.setState(this.owner2.hammerReach, false, 1);
         this.owner2.skeleton2.hud.setTimeScale(0.4F);
      } else if (event == this.owner2.walkTime) {
         this.owner2.skeleton2.setState(this.owner2.attackEvent, false, 1);
      } else if (event == this.owner2.attackEvent) {
         if (this.canAttack()) {
            // Counts the coming jump before it starts; canAttack compares this count with
            // spikeJumpCount.
            ++this.owner2.spikeJumps;
            // Clears leftover velocity so the boss stays at rest until prepareDash sets a new
            // launch.
            this.owner2.previousPosition.reset();
            this.targetX = this.readTargetX();
            this.setFacing(this.targetX);
            this.owner2.skeleton2.setState(this.owner2.idleTime, false, 1);
         } else {
            // No further jump is allowed, so hasChild now reports the state as done.
            this.finished = true;
         }
      }

   }

   /**
    * Event 1 launches the jump and spawns the big jump effect at the boss's top; event 57 only
    * spawns the landing effect. Both effects are mirrored when baseWidth is -1.
    */
   @Override
   public void handleEvent(int event, float value, String data) {
      int fxId;
      if (event == 1) {
         this.prepareDash();
         fxId = Vfx.rhinoJumpBig;
         float fxX = this.owner2.position.x;
         float fxY = this.owner2.renderer.getTop();
         Vfx.spawnWithFlags(fxId, fxX, fxY, false, 1, 0.0F, 1.0F, this.owner2.baseWidth == -1, this.owner2);
      } else if (event == 57) {
         fxId = Vfx.rhinoLand;
         float x = this.owner2.position.x;
         float y = this.owner2.renderer.getTop();
         Vfx.spawnWithFlags(fxId, x, y, false, 1, 0.0F, 1.0F, this.owner2.baseWidth == -1, this.owner2);
      }

   }

   @Override
   public void addChild(Task child) {
      // The jump started here counts as the first, so with spikeJumpCount 3 canAttack allows two
      // more: 1 to 2, 2 to 3, then 3 < 3 fails and the state ends.
      this.owner2.spikeJumps = 1;
      this.owner2.skeleton2.setState(this.owner2.idleTime, false, 1);
      // Saves the normal time scale before setStatus slows hammerReach to 0.4, so resetToStart can
      // restore it.
      this.owner2.verticalLimit = this.owner2.skeleton2.hud.getTimeScale();
      this.targetX = this.readTargetX();
      float guardY = this.owner2.particles.y;
      this.owner2.renderer.refresh();
      this.setFacing(this.targetX);
      this.finished = false;
      // depth caps the vertical velocity in clampVelocity; alpha2 is gravity per tick and stays 0
      // until prepareDash sets it to 1.
      this.owner2.depth = 50.0F;
      this.owner2.alpha2 = 0.0F;
      this.owner2.previousPosition.x = 0.0F;
      this.owner2.stunned = false;
      this.owner2.attackActive = true;
   }

   /**
    * Each check made while finished also resets the boss's physics.
    */
   @Override
   public boolean hasChild(Task child) {
      if (this.finished) {
         this.owner2.resetPhysics();
      }

      return this.finished;
   }

   @Override
   public void execute() {
      // x always follows velocity; y only while visible2 is false, which prepareDash sets at
      // launch.
      Vec3 position = this.owner2.position;
      position.x += this.owner2.previousPosition.x;
      if (!this.owner2.visible2) {
         position = this.owner2.position;
         position.y += this.owner2.previousPosition.y;
      }

      this.clampVelocity();
      // Kept so the next canAttack can tell, through isSameTarget, whether the boss already stands
      // on the hero's floor.
      this.trail = this.owner2.castGroundProbe();
      this.resetToStart();
   }

   /**
    * Adds alpha2 to vertical velocity, then caps it at depth: y 49.5 with alpha2 1 and depth 50
    * becomes 50.5, clamped to 50.
    */
   public final void clampVelocity() {
      Vec3 velocity = this.owner2.previousPosition;
      velocity.y += this.owner2.alpha2;
      if (this.owner2.previousPosition.y > this.owner2.depth) {
         this.owner2.previousPosition.y = this.owner2.depth;
      }

   }

   /**
    * Ends the airborne phase once visible2 is true again while hammerReach plays: stops x motion,
    * restores the saved time scale and loops walkTime.
    */
   public final void resetToStart() {
      if (this.owner2.visible2 && this.owner2.skeleton2.originX == this.owner2.hammerReach) {
         this.owner2.previousPosition.x = 0.0F;
         this.owner2.skeleton2.hud.setTimeScale(this.owner2.verticalLimit);
         this.owner2.skeleton2.setState(this.owner2.walkTime, true, 1);
      }

   }

   /**
    * All five must hold: jumps left, the hero's config scaleX exactly 1, the hero neither hidden
    * nor dying, and the ground under the boss not the hero's floor.
    */
   public final boolean canAttack() {
      return this.owner2.spikeJumps < this.owner2.spikeJumpCount && GameplayScreen.hero.getConfig().getScaleX() == 1.0F && !GameplayScreen.hero.isHidden() && !GameplayScreen.hero.isDying() && !this.isSameTarget();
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

   public final boolean isSameTarget() {
      // The same floor: the ground probe's collider has the name of the hero's.
      return this.trail.name.equals(GameplayScreen.hero.getConfig().name);
   }

   /**
    * Marks the boss airborne, turns on gravity and replaces previousPosition with a launch
    * velocity from launchSpeed and the horizontal gap to targetX.
    */
   public final void prepareDash() {
      this.owner2.visible2 = false;
      this.owner2.alpha2 = 1.0F;
      this.owner2.previousPosition = GeometryUtils.launchVelocity(this.owner2.launchSpeed, this.targetX - this.owner2.position.x, 1.0F);
   }

   public final float readTargetX() {
      // The x of the hero's floor collider (position4 = its map position).
      return GameplayScreen.hero.getConfig().position4[0];
   }

   @Override
   public void update(PooledActor a) {
   }
}
