/*
 * Runs the player state with type id 22 as a lazily created singleton. Its constructor reads
 * Actor.currentScene, so that must be set before the first getInstance, and it registers 0.3
 * animation mixes into and out of d. onHit starts a flutter timer, plays d, calls flipVelocity
 * when no fixed speed is set and releases with -4. Each nextState records the position; once the
 * base class returns nothing, it freezes horizontal movement while the vertical velocity exceeds
 * flutterInitialSpeed, restores movement and marks caught when the timer ends, and eases the
 * vertical velocity while frozen. setSpeed sets a fixed horizontal speed used by updateGravity,
 * applyVelocity and clearGravity.
 */
package game.player.state;

import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import game.assets.Ids.AnimationIds;
import game.core.GeometryUtils;
import game.core.Timer;
import game.core.Vec3;
import game.hud.StateManager;

/**
 * Player state with type id 22. Records the player's trail, eases the vertical velocity towards
 * a target and can override the horizontal movement with a fixed speed.
 */
public class FishingState extends BaseMoveState {

    public static FishingState instance;

    /**
     * Set by checkDirection when the faced side is blocked, and cleared by setSpeed and onTouched;
     * while it is set, smoothSpeed eases at 0.05 and clearGravity defers to the base class.
     */
    public boolean paused;
    /**
     * updateGravity and applyVelocity only test whether it is non-zero; clearGravity copies its
     * value into gravity when not paused.
     */
    public float speed;
    /**
     * Rate for the vertical ease, reset to 0.02 on exit.
     */
    public float step = 0.02f;
    public Timer timer;
    /**
     * Target vertical velocity for the ease. nextState sets it to -flutterTargetSpeed and
     * onTouched resets it to 0, and at 0 computeOffset uses lerpSnapped instead of lerp.
     */
    public float elapsed;
    /**
     * Set when the timer ends while movement is frozen; it disables the platform branch of
     * pickNextState, so the exit goes to RunState.
     */
    public boolean caught;
    public boolean busy = false;

    public FishingState() {
        this.typeId = 22;
        timer = new Timer(PlayerEntity.flutterDuration);
        Actor.currentScene.skeleton2.hud.setMix(AnimationIds.L0, AnimationIds.d, 0.3f);
        Actor.currentScene.skeleton2.hud.setMix(AnimationIds.M0, AnimationIds.d, 0.3f);
        Actor.currentScene.skeleton2.hud.setMix(AnimationIds.m0, AnimationIds.d, 0.3f);
        Actor.currentScene.skeleton2.hud.setMix(AnimationIds.n0, AnimationIds.d, 0.3f);
        Actor.currentScene.skeleton2.hud.setMix(AnimationIds.z, AnimationIds.d, 0.3f);
        Actor.currentScene.skeleton2.hud.setMix(AnimationIds.A, AnimationIds.d, 0.3f);
        Actor.currentScene.skeleton2.hud.setMix(AnimationIds.d, AnimationIds.x, 0.3f);
    }

    public static FishingState getInstance() {
        if (instance == null) instance = new FishingState();
        return instance;
    }

    public static void setSpeed(float value) {
        FishingState st = FishingState.getInstance();
        st.paused = false;
        st.speed = value;
    }

    public static void disposeAll() {
        FishingState s = instance;
        if (s != null) s.flushFlag();
        instance = null;
    }

    public static void clearReferences() {
        instance = null;
    }

    @Override
    public void setState(int v) { }
    @Override
    public void triggerEvent(int index, float var3, String channel) { }
    @Override
    public void onHit(Actor trigger) {
        // A fresh timer on every entry, since flushFlag may have set the field to null.
        timer = new Timer(PlayerEntity.flutterDuration);
        timer.restart();
        Actor.currentScene.skeleton2.setState(AnimationIds.d, false, -1);
        if (speed == 0.0f) flipVelocity();
        StateManager.setSpeed1UnlessLocked();
        Actor.releaseWithVelocity(-4.0f);

    }

    @Override
    public void onTouched(Actor trigger) {
        paused = false;
        speed = 0.0f;
        Actor.currentScene.clearMovement();
        caught = false;
        elapsed = 0;
        timer.stop();
        step = 0.02f;
    }

    public Actor pickNextState() {
        PlayerEntity currentScene = Actor.currentScene;
        if(currentScene.inWater) return JumpState.getInstance();
        if (currentScene.hovering) return HoverState.getInstance();
        if (currentScene.climbing) return CountdownState.getInstance();
        // On a platform and not yet caught, the state leaves for LaunchState or DodgeState or else
        // holds with null; water, hovering and climbing are checked first.
        if (currentScene.onPlatform && !caught) {
            if (currentScene.canLaunch) return LaunchState.getInstance();
            else if (currentScene.canGrab) return DodgeState.getInstance();

            return null;
        }
        return RunState.getInstance();
    }

    @Override
    public Actor nextState() {

        PlayerEntity currentScene = Actor.currentScene;
        Vec3 cs = currentScene.position;
        // The trail is recorded before the base class can end the state, so the tick that leaves
        // is recorded too.
        currentScene.positionHistory.add(new Vec3(cs.x, cs.y));
        Actor nextState = super.nextState();
        if (nextState != null) return nextState;
        if (Actor.currentScene.velocity.y > PlayerEntity.flutterInitialSpeed) {
            Actor.currentScene.moveScale = 0.0f;
            elapsed = -PlayerEntity.flutterTargetSpeed;
        }else if(Actor.currentScene.moveScale == 0.0f && timer.isExpired()){
            Actor.currentScene.moveScale = 1.0f;
            caught = true;
        }

        if(Actor.currentScene.moveScale == 0.0f && !Actor.currentScene.isStuck) {
            // step grows by 0.1 before each use. Starting from 0.02 the rates are 0.12, 0.22, 0.32
            // and so on, so the ease tightens every tick until the rate is held at 1.
            Actor.currentScene.velocity.y = computeOffset(elapsed, step = Math.min(step + 0.1f, 1.0f));
            Actor.currentScene.position.y += Actor.currentScene.velocity.y;
        }

        return pickNextState();

    }
    public float computeOffset(float target, float rate) {
        // A target of 0 goes through lerpSnapped with the rate alone; any other target lerps from
        // the current vertical velocity towards it.
        return  (target == 0.0F ? GeometryUtils.lerpSnapped(Actor.currentScene.velocity.y, rate):GeometryUtils.lerp(Actor.currentScene.velocity.y, target, rate));
    }
    @Override
    public float smoothSpeed(float dir) {
        if (!paused) return super.smoothSpeed(dir);
        if (dir == 0.0f)
            return GeometryUtils.lerpSnapped(Actor.currentScene.velocity.x, 0.05f);

        return GeometryUtils.lerp(Actor.currentScene.velocity.x, dir, 0.05f);
    }
    @Override
    public void applyVelocity() {
        // With a fixed speed, the horizontal velocity eases towards gravity, which updateGravity
        // set to runSpeed times the direction, and the result is added to x.
        if (speed != 0.0f) {
            Actor.currentScene.velocity.x = this.smoothSpeed(BaseMoveState.gravity);
            Actor.currentScene.position.x += Actor.currentScene.velocity.x;
            return;
        } else {
            super.applyVelocity();
        }
    }
    @Override
    public void checkDirection() {
        if (isReelReady()) paused = true;
        super.checkDirection();
    }

    /**
     * True when facing is 1 and the right side is blocked, or facing is -1 and the left side is
     * blocked; any other facing value gives false.
     */
    public final boolean isReelReady() {
        int facing = Actor.currentScene.facing;
        return facing == 1 && Actor.currentScene.blockedRight || facing == -1 && Actor.currentScene.blockedLeft;
    }
    @Override
    public void updateGravity() {
        if (speed != 0.0f) {
            BaseMoveState.gravity = PlayerEntity.runSpeed * (float) Actor.currentScene.direction;
            return;
        } else {
            super.updateGravity();
        }
    }

    @Override
    public void clearGravity() {
        if (!paused) BaseMoveState.gravity = speed;
        else super.clearGravity();
    }
    @Override
    public void flushFlag() {
        if (busy) return;
        busy = true;
        // The timer is dropped here, and onHit builds a new one on the next entry.
        if (timer != null) timer.clearBusy();
        timer = null;
        super.flushFlag();
        busy = false;
    }
}
