/*
 * Base for the player movement states, giving each tick a fixed horizontal step. nextState runs
 * clearGravity to reset the target speed, checkDirection to set facing and target from held keys,
 * zeroes the target on a moving platform, and then applyVelocity. That method eases
 * previousPosition.x toward the target and moves the player. Subclasses change the step by
 * overriding these hooks. The target lives in the static gravity field, shared by every state.
 */
package game.player.state;

import game.core.GeometryUtils;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;

public abstract class BaseMoveState extends Actor {
    public static void disposeAll() {}

    /**
     * Target horizontal speed for the current tick, shared by all states and reset by
     * clearReferences.
     */
    public static float gravity;

    public boolean disposing;

    public float smoothing = 0.2f;

    public BaseMoveState() {
        this.disposing = false;
    }

    @Override
    public void flushFlag() {
        if (this.disposing) {
            return;
        }
        this.disposing = true;
        super.flushFlag();
        this.disposing = false;
    }

    @Override
    public Actor nextState() {
        this.clearGravity();
        this.checkDirection();

        var player = currentScene;
        if (player.onMovingPlatform) {
            BaseMoveState.gravity = 0;
        }

        this.applyVelocity();

        // Always returns null, so subclasses call this for movement and then decide the transition
        // themselves.
        return null;
    }

    public float smoothSpeed(float value) {
        var player = currentScene;
        // A zero target uses GeometryUtils.lerpSnapped instead of the plain lerp.
        if (value == 0) {
            return GeometryUtils.lerpSnapped(player.previousPosition.x, this.smoothing);
        }

        return GeometryUtils.lerp(player.previousPosition.x, value, this.smoothing);
    }

    public void applyVelocity() {
        var player = currentScene;

        player.previousPosition.x = this.smoothSpeed(BaseMoveState.gravity);
        // The target is unsigned here, so direction comes from multiplying by baseHeight.
        // Knockback is added after that, unscaled.
        player.position.x += player.previousPosition.x * player.baseHeight;
        player.position.x += player.knockback.x;
    }

    public void checkDirection() {
        var player = currentScene;
        if (player.leftHeld) {
            player.baseWidth = -1;
            player.baseHeight = -1;
            this.updateGravity();
        }

        player = currentScene;
        // Right is checked after left, so when both keys are held the player faces 1.
        if (player.rightHeld) {
            player.baseWidth = 1;
            player.baseHeight = 1;
            this.updateGravity();
        }
    }

    public void updateGravity() {
        // Scales run speed by the cosine of the slope in degrees. For example, a 60-degree slope
        // gives half of runSpeed.
        BaseMoveState.gravity =
            PlayerEntity.runSpeed * GeometryUtils.cosDegrees(currentScene.slopeAngle);
    }

    public void clearGravity() {
        BaseMoveState.gravity = 0;
    }

    public static void clearReferences() {
        BaseMoveState.gravity = 0;
    }
}
