/*
 * Runs the player's grab as one shared state object. onHit picks a hold, ground, air, start or
 * release animation from whether an entity is held, the incoming actor, and the scene flags. Any
 * of the five grab animation ids passed to setState queues an exit, which selectNext turns into a
 * successor. Entering from a dodge sets attacking, which freezes direction checks and can suppress
 * velocity updates. A target set through setTarget is validated when flushFlag runs.
 */
package game.player.state;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.assets.Ids;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;

public class GrabState extends BaseMoveState {
   public static GrabState instance;
   public boolean attacking;
   /**
    * True after a dodge entry unless the scene stands on something with autoMove; applyVelocity
    * skips the base step while set.
    */
   public boolean skipUpdate;
   public boolean inUpdate = false;
   public PooledActor target;
   public boolean queued = false;

   public GrabState() {
      this.typeId = 9;
   }

   public static GrabState getInstance() {
      if (instance == null) {
         instance = new GrabState();
      }

      return instance;
   }

   @Override
   public void triggerEvent(int eventId, float f, String s) {}

   @Override
   public void flushFlag() {
      if (!this.inUpdate) {
         this.inUpdate = true;
         // Validates the target before dropping it, and the inUpdate guard stops a nested flush
         // from repeating this.
         if (this.target != null) {
            this.target.validate();
         }

         this.target = null;
         super.flushFlag();
         this.inUpdate = false;
      }

   }

   @Override
   public void setState(int endState) {
      if (endState == Ids.AnimationIds.GRAB_HOLD_AIR || endState == Ids.AnimationIds.GRAB_START || endState == Ids.AnimationIds.GRAB_HOLD || endState == Ids.AnimationIds.GRAB_HOLD_GROUND || endState == Ids.AnimationIds.GRAB_RELEASE) {
         this.queued = true;
      }

   }

   @Override
   public void onHit(Actor actor) {
      this.skipUpdate = false;
      this.playGrabAnim(actor);
      if (this.target != null && Actor.currentScene.visible2) {
         // Position comparison against the target; the result is not used.
         if (Actor.currentScene.position.x > this.target.position.x) {
            ;
         } else if (Actor.currentScene.position.x == this.target.position.x) {
            ;
         } else {
            ;
         }
      }

   }

   public final void playGrabAnim(Actor actor) {
      // A held entity takes precedence over every other case.
      if (Actor.activeEntity != null) {
         if (Actor.currentScene.visible2) {
            Actor.currentScene.skeleton2.setState(Ids.AnimationIds.GRAB_HOLD_AIR, false, 1);
         } else {
            Actor.currentScene.skeleton2.setState(Ids.AnimationIds.GRAB_HOLD, false, 1);
         }
      } else if (actor.typeId == 21) {
         this.attacking = true;
         this.skipUpdate = Actor.currentScene.standingOn == null || !Actor.currentScene.standingOn.autoMove;
         Actor.currentScene.alpha2 = 0.0F;
         Actor.currentScene.skeleton2.setState(Ids.AnimationIds.GRAB_RELEASE, false, 1);
      } else if (Actor.currentScene.grounded) {
         Actor.currentScene.setDamageTimes(JumpState.jumpHeight, JumpState.maxSpeed);
         Actor.currentScene.skeleton2.setState(Ids.AnimationIds.GRAB_HOLD_GROUND, false, 1);
      } else if (Actor.currentScene.visible2) {
         Actor.currentScene.skeleton2.setState(Ids.AnimationIds.GRAB_HOLD_AIR, false, 1);
      } else {
         Actor.currentScene.skeleton2.setState(Ids.AnimationIds.GRAB_START, false, 1);
      }

   }

   @Override
   public void onTouched(Actor actor) {
      this.attacking = false;
      this.skipUpdate = false;
      this.target = null;
      this.queued = false;
   }

   @Override
   public Actor nextState() {
      Actor next = super.nextState();
      if (next != null) {
         return next;
      } else {
         if (this.attacking) {
            Actor.currentScene.setCameraLag(10.0F);
         }

         return this.selectNext();
      }
   }

   public Actor selectNext() {
      // Null keeps the grab until an exit is queued. Attacking or dodging then leads to
      // DodgeState, and otherwise a non-visible2 exit resets motion before RunState.
      if (this.queued) {
         if (Actor.currentScene.grounded) {
            return JumpState.getInstance();
         } else if (!this.attacking && !Actor.currentScene.dodging) {
            if (!Actor.currentScene.visible2) {
               Actor.currentScene.resetMotion();
               return RunState.getInstance();
            } else {
               return Actor.selectState();
            }
         } else {
            return DodgeState.getInstance();
         }
      } else {
         return null;
      }
   }

   public static void disposeAll() {
      if (instance != null) {
         instance.flushFlag();
      }

      instance = null;
   }

   @Override
   public void applyVelocity() {
      if (!this.skipUpdate) {
         super.applyVelocity();
      }

   }

   @Override
   public void checkDirection() {
      if (!this.attacking) {
         super.checkDirection();
      }

   }

   public static void setTarget(PooledActor entity, int type) {
      getInstance().target = entity;
   }

   public static void clearReferences(){
      instance = null;
   }

   @Override
   public void updateGravity() {
      if (Actor.currentScene.grounded) {
         // Same as AttackState's grounded gravity, but without a speed scale.
         gravity = PlayerEntity.swimSpeed * GeometryUtils.cosDegrees(Actor.currentScene.moveAngle);
      } else {
         super.updateGravity();
      }

   }
}
