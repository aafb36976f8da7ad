/*
 * Runs the player's glide or slide. onHit saves the scene depth and a bone's Y position, starts
 * the slide animation and restarts a glideDuration timer; onTouched puts those values back. While
 * the state is active, nextState eases alpha2 toward 0.4, pins depth and moves a lean offset. It
 * then picks a successor, keyed first on timer expiry. A nonzero slideSpeed replaces both gravity
 * and the base velocity step.
 */
package game.player.state;

import game.core.GeometryUtils;
import game.core.Timer;
import game.hud.StateManager;
import game.assets.Ids;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;

/**
 * Float state kept as one shared instance. Construction reads Actor.currentScene, so getInstance
 * must not run before a scene with skeleton2 exists.
 */
public class FloatState extends BaseMoveState {
   public boolean inExit = false;
   public static FloatState instance;
   public float savedBoneY;
   /**
    * Set by checkDirection when isTurning holds; switches smoothSpeed to its own easing and
    * clearGravity to the base class.
    */
   public boolean slideActive;
   public e.c.a.e_2 bone;
   public Timer timer;
   /**
    * Set through beginSlide, clamped to glideSpeed in onHit and cleared in onTouched.
    */
   public float slideSpeed;
   public float savedSpeed;
   public float offset;

   public FloatState() {
      this.typeId = 23;
      this.bone = Actor.currentScene.skeleton2.hud.skeleton.a("bone32");
      Actor.currentScene.skeleton2.hud.setMix(Ids.AnimationIds.SLIDE_START, Ids.AnimationIds.SLIDE_LOOP, 0.06F);
      Actor.currentScene.skeleton2.hud.setMix(Ids.AnimationIds.SLIDE_LOOP, Ids.AnimationIds.SLIDE_END, 0.6F);
      // Blend times between slide animations are registered once, when the shared instance is
      // first built.
      this.timer = new Timer(PlayerEntity.glideDuration);
   }

   public static void clearReferences(){
      instance = null;
   }

   public static FloatState getInstance() {
      if (instance == null) {
         instance = new FloatState();
      }

      return instance;
   }

   public static void beginSlide(float speed) {
      getInstance().slideActive = false;
      getInstance().slideSpeed = speed;
   }

   @Override
   public void triggerEvent(int eventId, float f, String s) {}

   @Override
   public void flushFlag() {
      if (!this.inExit) {
         this.inExit = true;
         // Dropping the bone means the instance must be discarded, as disposeAll does, before
         // another onHit or onTouched.
         this.bone = null;
         super.flushFlag();
         this.inExit = false;
      }

   }

   @Override
   public void setState(int endState) {
      Actor.currentScene.skeleton2.setState(Ids.AnimationIds.SLIDE_END, false, -1);
   }

   @Override
   public void onHit(Actor actor) {
      Actor.currentScene.skeleton2.setState(Ids.AnimationIds.SLIDE_START, false, 1);
      this.savedSpeed = Actor.currentScene.depth;
      this.savedBoneY = this.bone.getY();
      Actor.releaseWithVelocity(-4.0F);
      // A zero slideSpeed is an entry without a slide, so velocity is flipped instead.
      if (this.slideSpeed == 0.0F) {
         this.flipVelocity();
      }

      if (this.slideSpeed > PlayerEntity.glideSpeed) {
         this.slideSpeed = PlayerEntity.glideSpeed;
      }

      StateManager.setSpeed1UnlessLocked();
      this.timer.restart();
   }

   public static void disposeAll() {
      if (instance != null) {
         instance.flushFlag();
      }

      instance = null;
   }

   @Override
   public void onTouched(Actor actor) {
      this.slideActive = false;
      this.slideSpeed = 0.0F;
      Actor.currentScene.alpha2 = 1.0F;
      Actor.currentScene.depth = this.savedSpeed;
      this.bone.setY(this.savedBoneY);
   }

   @Override
   public Actor nextState() {
      Actor next = super.nextState();
      if (next != null) {
         return next;
      } else {
         this.resetCamera();
         this.leanBack();
         return this.nextState3();
      }
   }

   public final void resetCamera() {
      // Eases 2% per call; alpha2 1.0 becomes 0.988 on the first step.
      Actor.currentScene.alpha2 = GeometryUtils.lerp(Actor.currentScene.alpha2, 0.4F, 0.02F);
      Actor.currentScene.depth = PlayerEntity.maxVelocityYGlide;
   }

   public Actor nextState3() {
      // Before expiry, the only null result is bouncing while not visible2, not grounded, with no
      // countdown and not dodging.
      if (this.timer.isExpired()) {
         if (Actor.currentScene.visible2) {
            Actor specialState = Actor.selectSpecialState();
            return specialState != null ? specialState : HoverState.getInstance();
         } else if (Actor.currentScene.onRope) {
            return LaunchState.getInstance();
         } else {
            return Actor.currentScene.grounded ? JumpState.getInstance() : RunState.getInstance();
         }
      } else if (Actor.currentScene.bouncing && !Actor.currentScene.visible2) {
         if (Actor.currentScene.grounded) {
            return JumpState.getInstance();
         } else if (Actor.currentScene.countdownActive) {
            return CountdownState.getInstance();
         } else {
            return Actor.currentScene.dodging ? DodgeState.getInstance() : null;
         }
      } else if (Actor.currentScene.visible2) {
         Actor specialState = Actor.selectSpecialState();
         return specialState != null ? specialState : HoverState.getInstance();
      } else {
         return Actor.currentScene.onRope ? LaunchState.getInstance() : (Actor.currentScene.grounded ? JumpState.getInstance() : RunState.getInstance());
      }
   }

   @Override
   public float smoothSpeed(float speed) {
      if (!this.slideActive) {
         return super.smoothSpeed(speed);
      } else {
         // Outside this path the base smoothing applies; here lerp moves x 5% toward speed, so 10
         // toward 20 gives 10.5.
         return speed == 0.0F ? GeometryUtils.lerpSnapped(Actor.currentScene.previousPosition.x, 0.05F) : GeometryUtils.lerp(Actor.currentScene.previousPosition.x, speed, 0.05F);
      }
   }

   @Override
   public void applyVelocity() {
      if (this.slideSpeed != 0.0F) {
         // Writes velocity and position directly and skips the base step while a slide speed is
         // set.
         Actor.currentScene.previousPosition.x = this.smoothSpeed(gravity);
         Actor.currentScene.position.x += Actor.currentScene.previousPosition.x;
      } else {
         super.applyVelocity();
      }

   }

   @Override
   public void checkDirection() {
      if (this.isTurning()) {
         this.slideActive = true;
      }

      super.checkDirection();
   }

   public final boolean isTurning() {
      // True when baseHeight is 1 with right held, or -1 with left held.
      return Actor.currentScene.baseHeight == 1 && Actor.currentScene.rightHeld || Actor.currentScene.baseHeight == -1 && Actor.currentScene.leftHeld;
   }

   public final void leanBack() {
      // Steps 0.5 toward 0 with no direction held, or toward glideTilt while one is held; it can
      // pass glideTilt by less than 0.5.
      if (!Actor.currentScene.rightHeld && !Actor.currentScene.leftHeld) {
         if (this.offset > 0.0F) {
            this.offset -= 0.5F;
         }
      } else if (this.offset < PlayerEntity.glideTilt) {
         this.offset += 0.5F;
      }

   }

   @Override
   public void updateGravity() {
      if (this.slideSpeed != 0.0F) {
         gravity = PlayerEntity.glideSpeed * Actor.currentScene.baseWidth;
      } else {
         super.updateGravity();
      }

   }

   @Override
   public void clearGravity() {
      if (!this.slideActive) {
         gravity = this.slideSpeed;
      } else {
         super.clearGravity();
      }

   }
}
