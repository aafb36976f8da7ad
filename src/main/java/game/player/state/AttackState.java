/*
 * Runs the player's attack as one shared state object. onHit picks a crouch, standing, moving or
 * airborne attack animation from the scene's grounded and visible2 flags and its horizontal
 * velocity, and nextState re-picks it through startAttack each step before choosing a successor. A
 * setState call queues an exit, which onTouched clears. In the air, the horizontal speed captured
 * by onHit takes over the gravity value.
 */
package game.player.state;

import game.core.GeometryUtils;
import game.assets.Ids;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;

public class AttackState extends BaseMoveState {
   /**
    * Set by any setState call and cleared in onTouched; while it is true, selectState2 leaves this
    * state instead of returning null.
    */
   public boolean inputQueued;
   /**
    * Horizontal velocity captured on an airborne entry whose actor has typeId 4, otherwise 0.
    */
   public float savedSpeed;
   public boolean inUpdate = false;
   public static AttackState instance;
   public float speedScale = 1.0F;

   public AttackState() {
      this.typeId = 36;
   }

   public static AttackState getInstance() {
      if (instance == null) {
         instance = new AttackState();
      }

      return instance;
   }

   /**
    * Flushes before dropping the instance, so the next getInstance builds a fresh one;
    * clearReferences drops it without flushing.
    */
   public static void disposeAll() {
      if (instance != null) {
         instance.flushFlag();
      }

      instance = null;
   }

   public static void clearReferences(){
      instance = null;
   }

   @Override
   public void triggerEvent(int eventId, float f, String s) {}

   @Override
   public void flushFlag() {
      // Guards against re-entry: a nested flushFlag made while super.flushFlag runs returns at
      // once.
      if (!this.inUpdate) {
         this.inUpdate = true;
         super.flushFlag();
         this.inUpdate = false;
      }

   }

   @Override
   public void setState(int endState) {
      this.inputQueued = true;
   }

   @Override
   public void onHit(Actor actor) {
      // A zero horizontal velocity picks the still variant over the moving one; only the airborne
      // branch records savedSpeed.
      if (Actor.currentScene.grounded) {
         Actor.currentScene.setDamageTimes(JumpState.jumpHeight, JumpState.maxSpeed);
         if (Actor.currentScene.previousPosition.x == 0.0F) {
            Actor.currentScene.skeleton2.setState(Ids.AnimationIds.ATTACK_CROUCH_STILL, false, 1);
         } else {
            Actor.currentScene.skeleton2.setState(Ids.AnimationIds.ATTACK_CROUCH_MOVE, false, 1);
         }
      } else if (Actor.currentScene.visible2) {
         if (Actor.currentScene.previousPosition.x == 0.0F) {
            Actor.currentScene.skeleton2.setState(Ids.AnimationIds.ATTACK_STAND, false, 1);
         } else {
            Actor.currentScene.skeleton2.setState(Ids.AnimationIds.ATTACK_MOVE, false, 1);
         }
      } else {
         Actor.currentScene.skeleton2.setState(Ids.AnimationIds.ATTACK_AIR, false, 1);
         if (actor.typeId == 4) {
            this.savedSpeed = Actor.currentScene.previousPosition.x;
            Actor.currentScene.bouncing = false;
         } else {
            this.savedSpeed = 0.0F;
         }
      }

   }

   @Override
   public void onTouched(Actor actor) {
      this.inputQueued = false;
      this.speedScale = 1.0F;
   }

   @Override
   public Actor nextState() {
      // A successor from the base class wins; otherwise the animation is re-synced and
      // selectState2 decides, where null keeps this state.
      Actor next = super.nextState();
      if (next != null) {
         return next;
      } else {
         this.startAttack(null);
         return this.selectState2();
      }
   }

   public Actor selectState2() {
      if (this.inputQueued) {
         if (Actor.currentScene.grounded) {
            return JumpState.getInstance();
         } else {
            return Actor.currentScene.visible2 ? Actor.selectState() : RunState.getInstance();
         }
      } else if (!Actor.currentScene.grounded) {
         // Airborne without a queued exit, the order is AirborneState (bouncing with fewer than 2
         // jumps), then SkidState, then DodgeState.
         if (Actor.currentScene.bouncing && Actor.currentScene.jumpCount < 2) {
            return AirborneState.getInstance();
         } else if (Actor.currentScene.skidding) {
            return SkidState.getInstance();
         } else {
            return Actor.currentScene.dodging ? DodgeState.getInstance() : null;
         }
      } else {
         return Actor.currentScene.countdownActive ? JumpState.getInstance() : null;
      }
   }

   public final void startAttack(Actor actor) {
      float attackRange;
      // The frame value is read using the length paired with the animation now playing (50 stand,
      // 40 move, 55 either crouch, 50 otherwise) and then set with the new animation's length;
      // going from ATTACK_MOVE to a crouch reads at 40 and sets at 55.
      if (Actor.currentScene.skeleton2.originX == Ids.AnimationIds.ATTACK_STAND) {
         attackRange = Actor.currentScene.skeleton2.hud.getCurrentFrame(50.0F);
      } else if (Actor.currentScene.skeleton2.originX == Ids.AnimationIds.ATTACK_MOVE) {
         attackRange = Actor.currentScene.skeleton2.hud.getCurrentFrame(40.0F);
      } else if (Actor.currentScene.skeleton2.originX != Ids.AnimationIds.ATTACK_CROUCH_MOVE && Actor.currentScene.skeleton2.originX != Ids.AnimationIds.ATTACK_CROUCH_STILL) {
         attackRange = Actor.currentScene.skeleton2.hud.getCurrentFrame(50.0F);
      } else {
         attackRange = Actor.currentScene.skeleton2.hud.getCurrentFrame(55.0F);
      }

      if (Actor.currentScene.grounded) {
         // Only the grounded branch resets speedScale and, when bouncing, pins vertical velocity
         // to -swimUpwardVelocity.
         this.resetSpeed();
         if (Actor.currentScene.previousPosition.x == 0.0F) {
            Actor.currentScene.skeleton2.setState(Ids.AnimationIds.ATTACK_CROUCH_STILL, false, 1);
         } else {
            Actor.currentScene.skeleton2.setState(Ids.AnimationIds.ATTACK_CROUCH_MOVE, false, 1);
         }

         Actor.currentScene.skeleton2.hud.setTimeFraction(attackRange, 55.0F);
      } else if (Actor.currentScene.visible2) {
         if (Actor.currentScene.previousPosition.x == 0.0F) {
            Actor.currentScene.skeleton2.setState(Ids.AnimationIds.ATTACK_STAND, false, 1);
            Actor.currentScene.skeleton2.hud.setTimeFraction(attackRange, 50.0F);
         } else {
            Actor.currentScene.skeleton2.setState(Ids.AnimationIds.ATTACK_MOVE, false, 1);
            Actor.currentScene.skeleton2.hud.setTimeFraction(attackRange, 40.0F);
         }
      } else {
         Actor.currentScene.skeleton2.setState(Ids.AnimationIds.ATTACK_AIR, false, 1);
         Actor.currentScene.skeleton2.hud.setTimeFraction(attackRange, 50.0F);
      }

   }

   public final void resetSpeed() {
      this.speedScale = 1.0F;
      if (Actor.currentScene.bouncing) {
         Actor.currentScene.previousPosition.y = -PlayerEntity.swimUpwardVelocity;
      }

   }

   @Override
   public void updateGravity() {
      if (Actor.currentScene.grounded) {
         gravity = PlayerEntity.swimSpeed * this.speedScale * GeometryUtils.cosDegrees(Actor.currentScene.moveAngle);
      } else {
         // Uses the magnitude of savedSpeed, raised to at least runSpeed: with runSpeed 5, -3
         // gives 5 and -8 gives 8.
         if (this.savedSpeed != 0.0F) {
            if (Math.abs(this.savedSpeed) < PlayerEntity.runSpeed) {
               gravity = PlayerEntity.runSpeed;
            } else {
               gravity = Math.abs(this.savedSpeed);
            }

            return;
         }

         super.updateGravity();
      }

   }

   @Override
   public void clearGravity() {
      if (!Actor.currentScene.visible2 && !Actor.currentScene.grounded) {
         // Restores the signed savedSpeed here, whereas updateGravity uses its magnitude.
         gravity = this.savedSpeed;
      } else {
         super.clearGravity();
      }

   }
}
