/*
 * Launches the player off a grabbable object. setContext stores the object and camera in static
 * fields, and onHit reads both, so setContext must come first; onTouched drops the object, so each
 * launch needs a new context. launch sets a fixed vertical speed, an unsigned horizontal target in
 * gravity, facing and a smoothing of 1. This state's updateGravity, clearGravity and
 * checkDirection do nothing, so that target stays fixed through the inherited step unless a moving
 * platform zeroes it. Exits go to DodgeState, AirJumpState on a positive vertical speed, or
 * CountdownState.
 */
package game.player.state;

import game.core.GeometryUtils;
import game.assets.SoundBank;
import game.assets.Ids.AnimationIds;
import game.assets.Ids.InputIds;
import app.booster.BoosterManager;
import app.level.boss.GrabbableObject;
import app.game.progress.Actor;
import app.game.progress.SaveManager;

public class GrappleLaunchState extends BaseMoveState {
    public static void setContext(GrabbableObject grapple, e.c.a.e_2 camera) {
        GrappleLaunchState.grapple = grapple;
        GrappleLaunchState.camera = camera;
    }

    public static GrappleLaunchState getInstance() {
        if (GrappleLaunchState.instance == null) {
            GrappleLaunchState.instance = new GrappleLaunchState();
        }
        return GrappleLaunchState.instance;
    }

    /**
     * Also disposes the grabbed object, unlike clearReferences, which only drops the references.
     */
    public static void disposeAll() {
        if (GrappleLaunchState.instance != null) {
            GrappleLaunchState.instance.flushFlag();
        }
        GrappleLaunchState.instance = null;

        if (GrappleLaunchState.grapple != null) {
            GrappleLaunchState.grapple.dispose();
        }
        GrappleLaunchState.grapple = null;
        GrappleLaunchState.camera = null;
    }

    public static GrabbableObject grapple;
    public static e.c.a.e_2 camera;
    public static GrappleLaunchState instance;
    public boolean disposingLaunch;

    public GrappleLaunchState() {
        this.disposingLaunch = false;
        this.typeId = 31;
    }

    @Override
    public void flushFlag() {
        if (this.disposingLaunch) {
            return;
        }
        this.disposingLaunch = true;
        super.flushFlag();
        this.disposingLaunch = false;
    }

    @Override
    public void onHit(Actor actor) {
        var progress = GrappleLaunchState.grapple.calcProgress(GrappleLaunchState.camera);
        int initialDirection = 0;
        // A HANDLE grab keeps the current facing. Otherwise the direction is signNonNegative of
        // the object's progress, read relative to the camera.
        if (GrappleLaunchState.grapple.grabType == GrabbableObject.Biome.HANDLE) {
            initialDirection = currentScene.baseWidth;
        } else {
            initialDirection = GeometryUtils.signNonNegative(progress);
        }

        // Copies the object's startY3 into its drawOrder.
        GrappleLaunchState.grapple.drawOrder = GrappleLaunchState.grapple.startY3;

        var speed = initialDirection * 7;
        var height = 25.0f;

        var inputs = currentScene;
        int inputDirection;
        // Right overrides left when both are held. With no side key held, inputDirection stays 0
        // and launch falls back to initialDirection.
        if (inputs.leftHeld) {
            inputDirection = -1;
        } else {
            inputDirection = 0;
        }

        if (currentScene.rightHeld) {
            inputDirection = 1;
        }

        // Speed keeps the sign of initialDirection, while facing may come from input. For example,
        // a progress-based direction of -1 with right held gives speed -7, gravity 7 and
        // baseHeight 1, so the inherited step moves right.
        this.launch(speed, height, inputDirection != 0 ? inputDirection : initialDirection);
        SoundBank.playInBackground(InputIds.grapple, false);
    }

    public Actor chooseNextState() {
        var player = currentScene;
        if (player.dodging) {
            return DodgeState.getInstance();
        } else if (currentScene.previousPosition.y > 0) {
            return AirJumpState.getInstance();
        } else if (currentScene.countdownReady) {
            return CountdownState.getInstance();
        }

        return null;
    }

    public final void launch(float speed, float height, int direction) {
        if (Actor.activeEntity != null) {
            currentScene.skeleton2.setState(AnimationIds.grabIdle, false, 1);
        } else if (!SaveManager.ghostJumpEnabled && !BoosterManager.isActive("ghostJump")) {
            currentScene.skeleton2.setState(AnimationIds.launchAnim, false, -1);
        } else {
            currentScene.skeleton2.setState(AnimationIds.ghostJump, false, -1);
        }

        // The target is stored unsigned and the upward speed is always -|height|.
        // BaseMoveState.applyVelocity then gives the direction through baseHeight.
        BaseMoveState.gravity = Math.abs(speed);
        currentScene.previousPosition.y = -Math.abs(height);

        currentScene.baseHeight = direction;
        currentScene.baseWidth = direction;

        this.smoothing = 1;
    }

    @Override
    public void onTouched(Actor actor) {
        // Drops the grabbed object on leaving, so onHit cannot run again until setContext supplies
        // a new one.
        GrappleLaunchState.grapple = null;
    }

    @Override
    public Actor nextState() {
        var next = super.nextState();
        if (next != null) {
            return next;
        }

        return this.chooseNextState();
    }

    @Override
    public void updateGravity() {}

    @Override
    public void clearGravity() {}

    @Override
    public float smoothSpeed(float value) {
        // Unlike the base version, a zero target still uses the plain lerp, never lerpSnapped.
        return GeometryUtils.lerp(
            currentScene.previousPosition.x,
            value,
            this.smoothing
        );
    }

    @Override
    public void checkDirection() {}

    @Override
    public void setState(int stateId) {}

    @Override
    public void triggerEvent(int angle, float progress, String nextId) {}

    public static void clearReferences() {
        GrappleLaunchState.instance = null;
        GrappleLaunchState.grapple = null;
        GrappleLaunchState.camera = null;
    }
}
