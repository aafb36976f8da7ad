/*
 * Runs the player's dodge as one shared state object. onHit stops scene speed, flips velocity and
 * may play a one-shot dodge trigger at 1.5x speed. The setState callback for that trigger restores
 * normal speed and switches to idle. Each nextState replays the idle animation and keeps the state
 * while dodging, unless a countdown starts or a turn has queued an exit.
 */
package game.player.state;

import game.core.GeometryUtils;
import game.hud.StateManager;
import game.assets.Ids;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;

public class DodgeState extends BaseMoveState {
   public boolean inUpdate = false;
   public static DodgeState instance;
   public boolean pendingExit;
   /**
    * False only while the dodge trigger plays, so playIdleAnim does not override it until setState
    * sees DODGE_TRIGGER.
    */
   public boolean animating;

   public DodgeState() {
      this.typeId = 21;
   }

   public static DodgeState getInstance() {
      if (instance == null) {
         instance = new DodgeState();
      }

      return instance;
   }

   @Override
   public void triggerEvent(int eventId, float f, String s) {}

   @Override
   public void flushFlag() {
      if (!this.inUpdate) {
         this.inUpdate = true;
         super.flushFlag();
         this.inUpdate = false;
      }

   }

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
   public void setState(int endState) {
      if (endState == Ids.AnimationIds.DODGE_TRIGGER) {
         Actor.currentScene.skeleton2.hud.setTimeScale(1.0F);
         this.animating = true;
         Actor.currentScene.skeleton2.setState(Ids.AnimationIds.IDLE, false, -1);
      }

   }

   @Override
   public void onHit(Actor actor) {
      Actor.currentScene.setSpeedScale(0.0F);
      StateManager.setSpeed1UnlessLocked();
      this.flipVelocity();
      // typeId 22 is the value AttackState never sets; here it simply zeroes vertical velocity.
      if (actor.typeId == 22) {
         Actor.currentScene.previousPosition.y = 0.0F;
      }

      this.animating = true;
      if (Actor.currentScene.frozen) {
         Actor.currentScene.skeleton2.setState(Ids.AnimationIds.FREEZE, false, -1);
      } else if (Actor.currentScene.previousPosition.x == 0.0F && actor.typeId != 15 && actor.typeId != 8 && actor.typeId != 9) {
         this.animating = false;
         Actor.currentScene.skeleton2.hud.setTimeScale(1.5F);
         Actor.currentScene.skeleton2.setState(Ids.AnimationIds.DODGE_TRIGGER, false, 1);
      }

      Actor.currentScene.resetSurfaceTimers();
      Actor.releaseWithVelocity(-1.0F);
      Actor.currentScene.setCameraLag(10.0F);
   }

   @Override
   public void onTouched(Actor actor) {
      Actor.currentScene.skeleton2.hud.setTimeScale(1.0F);
      this.pendingExit = false;
      Actor.currentScene.setSpeedScale(1.0F);
      Actor.currentScene.resetMotion();
   }

   @Override
   public Actor nextState() {
      Actor next = super.nextState();
      if (next != null) {
         return next;
      } else {
         this.playIdleAnim();
         Actor.currentScene.setCameraLag(10.0F);
         return this.nextState4();
      }
   }

   public Actor nextState4() {
      // Null keeps the dodge; a turn recorded by checkDirection leaves to BonusState, and an
      // active countdown is reset before leaving to RunState.
      if (Actor.currentScene.dodging && !Actor.currentScene.countdownActive) {
         return this.pendingExit ? BonusState.getInstance() : null;
      } else {
         if (Actor.currentScene.countdownActive) {
            Actor.currentScene.resetCountdown();
         }

         return RunState.getInstance();
      }
   }

   public final void playIdleAnim() {
      if (this.animating && !Actor.currentScene.frozen) {
         if (Actor.currentScene.previousPosition.x == 0.0F) {
            Actor.currentScene.skeleton2.setState(Ids.AnimationIds.IDLE, false, -1);
         } else {
            Actor.currentScene.skeleton2.setState(Ids.AnimationIds.IDLE_MOVE, false, -1);
         }
      }

   }

   @Override
   public void checkDirection() {
      if (Actor.currentScene.frozen) {
         return;
      }

      if (Actor.currentScene.isTurning()) {
         this.pendingExit = true;
         return;
      }

      super.checkDirection();
   }

   @Override
   public void updateGravity() {
      // Frozen leaves gravity unchanged; otherwise a dodgeAngle of 60 degrees gives half of
      // vineSpeed.
      if (Actor.currentScene.frozen) {
         return;
      }

      gravity = PlayerEntity.vineSpeed * GeometryUtils.cosDegrees(Actor.currentScene.dodgeAngle);
   }
}
