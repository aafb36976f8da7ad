/*
 * Wall-jump state of the player. onHit launches the jump: it records the start point, restarts the
 * restriction timer, flips the facing and sets fixed velocities. Each update logs trail and ghost
 * points and moves by the raw velocity until the timer expires, then runs the parent update.
 * Finally it picks a float, countdown, special, hover, launch or dodge state, or returns null. The
 * static start and anchor fields are shared and are reset only by clearReferences.
 */
package game.player.state;

import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import game.assets.Ids;
import game.core.GeometryUtils;
import game.core.Timer;
import game.core.Vec3;

public class WallJumpState extends BaseMoveState {
    public static WallJumpState instance;

    public static float savedY;
    public static float anchorX;
    public static float savedX;
    public static float anchorY;
    public static boolean anchored;
    /**
     * Set when the restriction timer expires; it switches nextState from raw movement to the
     * parent update.
     */
    public boolean exiting;
    /**
     * Set once the actor first reaches savedY after a jump; it also halves the target speed in
     * clearGravity.
     */
    public boolean landed;
    /**
     * X position of the ghost trail, starting at the jump's start x and advancing by wallJumpSpeed
     * times baseWidth on each update.
     */
    public float lastX;
    public Timer timer;
    public boolean disposing48 = false;

    public WallJumpState() {
        this.typeId = 13;
        // The restriction length is read once, when the instance is built.
        this.timer = new Timer(PlayerEntity.wallJumpRestrictTimer);
    }

    public static WallJumpState getInstance() {
        if (instance == null) {
            instance = new WallJumpState();
        }
        return instance;
    }

    public static boolean isAtSavedHeight() {
        return Actor.currentScene.position.y >= savedY;
    }

    public Actor chooseNextState() {
        // once the restriction timer has expired
        if (exiting) {
            PlayerEntity player = Actor.currentScene;
            if (player.canFloat && player.canSlide) {
                return FloatState.getInstance();
            }
            if (player.timedZone) {
                return CountdownState.getInstance();
            }
        }

        // on ground
        if (Actor.currentScene.onGround) {
            // call select special state
            Actor next = Actor.selectSpecialState();

            if (next != null) {
                return next;
            }

            // return hover state
            return HoverState.getInstance();
        }

        // on launch pad
        if (Actor.currentScene.onLaunchPad) {
            return LaunchState.getInstance();
        }

        // on a rope
        if (Actor.currentScene.onRope) {
            return DodgeState.getInstance();
        }

        return null;
    }

    public void onTouched(Actor brick2) {
        // A touch ends the jump, so the next jump starts with no exit or anchor pending and with
        // the timer stopped.
        exiting = false;
        landed = false;
        timer.stop();
    }

    public void triggerEvent(int eventId, float timeFraction, String eventName) {
    }

    public void setState(int newState) {
    }

    public void applyVelocity() {
        Actor.currentScene.previousPosition.x = smoothSpeed(BaseMoveState.gravity);
        Actor.currentScene.position.x += Actor.currentScene.previousPosition.x;
    }

    public Actor nextState() {
        // The anchor is taken only on the first update at or past savedY, because landed blocks it
        // until onTouched clears it.
        if (isAtSavedHeight() && !landed) {
            anchored = true;
            landed = true;
            anchorX = Actor.currentScene.position.x;
            anchorY = Actor.currentScene.position.y;
        }
        Actor.currentScene.trailPoints.add(new Vec3(Actor.currentScene.position.x, Actor.currentScene.position.y));
        Actor.currentScene.ghostPoints.add(new Vec3(lastX, Actor.currentScene.position.y));
        if (timer.isExpired()) {
            exiting = true;
            timer.stop();
        }

        if (exiting) {
            Actor result = super.nextState();
            if (result != null) {
                return result;
            }
        }
        else {
            // Before expiry the jump velocity is applied unchanged, with no easing.
            Actor.currentScene.position.x += Actor.currentScene.previousPosition.x;
        }
        lastX += PlayerEntity.wallJumpSpeed * Actor.currentScene.baseWidth;
        return chooseNextState();
    }

    public float smoothSpeed(float targetSpeed) {
        float value;
        if (targetSpeed == 0.0f) {
            value = GeometryUtils.lerpSnapped(Actor.currentScene.previousPosition.x, PlayerEntity.wallJumpInertia);
        } else {
            value = GeometryUtils.lerp(Actor.currentScene.previousPosition.x, targetSpeed, PlayerEntity.wallJumpInertia);
        }
        return value;
    }

    public void checkDirection() {
        super.checkDirection();
    }

    public void updateGravity() {
        // Takes the magnitude of wallJumpSpeed so that baseWidth alone sets the sign, whereas
        // clearGravity keeps the sign of wallJumpSpeed itself.
        BaseMoveState.gravity = Math.abs(PlayerEntity.wallJumpSpeed) * Actor.currentScene.baseWidth;
    }

    public void clearGravity() {
        BaseMoveState.gravity = PlayerEntity.wallJumpSpeed * Actor.currentScene.baseWidth;
        if (landed) {
            BaseMoveState.gravity = PlayerEntity.wallJumpSpeed * Actor.currentScene.baseWidth / 2.0f;
        }
    }

    public void onHit(Actor brick2) {
        float pendingBounce = Actor.currentScene.pendingBounce;
        // A positive pending bounce forces bounceVelocity positive, a negative one forces it
        // negative, and zero leaves it as it is; the pending value is then consumed.
        if (pendingBounce > 0.0f) {
            Actor.currentScene.bounceVelocity = Math.abs(Actor.currentScene.bounceVelocity);
        }
        else {
            if (pendingBounce < 0.0f) {
                Actor.currentScene.bounceVelocity = -Math.abs(Actor.currentScene.bounceVelocity);
            }
        }
        Actor.currentScene.pendingBounce = 0.0f;
        anchored = false;
        savedY = Actor.currentScene.position.y;
        savedX = Actor.currentScene.position.x;
        timer.restart();
        Actor.currentScene.stepCounter += 2;
        Actor.currentScene.animator.setState(Ids.AnimationIds.run(), false, 1);
        Actor.currentScene.previousPosition.y = -PlayerEntity.wallJumpHeight;
        Actor.currentScene.onGround = false;
        // baseHeight takes the flipped direction before baseWidth flips; for example, baseWidth 1
        // gives both -1 and a horizontal velocity of -wallJumpSpeed.
        Actor.currentScene.baseHeight = -Actor.currentScene.baseWidth;
        Actor.currentScene.baseWidth = -Actor.currentScene.baseWidth;
        Actor.currentScene.previousPosition.x = PlayerEntity.wallJumpSpeed * (float) Actor.currentScene.baseWidth;
        lastX = Actor.currentScene.position.x;
    }

    public static void disposeAll() {
        if (instance != null) {
            instance.flushFlag();
        }
        instance = null;
    }

    public void flushFlag() {
        if (disposing48) {
            return;
        }
        disposing48 = true;

        if (timer != null) {
            timer.clearBusy();
        }
        timer = null;

        super.flushFlag();
        disposing48 = false;
    }

    public static void clearReferences() {
        // Resets the shared static jump data along with the instance, unlike disposeAll, which
        // leaves these statics unchanged.
        savedX = 0.0f;
        savedY = 0.0f;
        anchorX = 0.0f;
        anchorY = 0.0f;
        anchored = false;
        instance = null;
    }
}
