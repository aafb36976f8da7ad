/*
 * Keeps a global play speed as static state and plays a transition animation while slow motion is
 * on. init must run first, because setSpeed and renderTransition use the transition controller
 * without a null check. setSpeed starts the START animation, and onAnimationEnd then switches it
 * to LOOP. toggleSpeed alternates between restoring defaultSpeed and clearing the speed.
 */
package game.assets;

import e.b.a.u.r.e_2;
import game.core.Vec3;
import app.camera.CameraManager;
import app.core.AnimationController;
import app.core.AnimationListener;

public class SpeedControl implements AnimationListener {
    public static float defaultSpeed;
    public static float speed;
    public static boolean slowMotion;
    public static AnimationController transition;

    public SpeedControl() {
    }

    @Override
    public void onEvent(int eventId, float value, String name) {

    }

    @Override
    public void onAnimationEnd(int animationId) {
        // When START finishes, playback moves to LOOP with -1, while setSpeed plays START with 1.
        if (animationId == Ids.Checkpoint.START) {
            transition.setFrame(Ids.Checkpoint.LOOP, -1);
        }

    }

    public static void releaseTransition() {
        if (transition != null) {
            transition.dispose();
        }

        transition = null;
    }

    public static void reset() {
        // Drops the controller without disposing it; releaseTransition is the method that disposes
        // it.
        transition = null;
        speed = 0.0F;
        slowMotion = false;
        defaultSpeed = 0.0F;
    }

    public static void resumeDefaultSpeed() {
        setSpeed(defaultSpeed);
    }

    public static void setSpeed(float newSpeed) {
        // The new speed also becomes defaultSpeed, so a later toggleSpeed or resumeDefaultSpeed
        // restores it.
        defaultSpeed = newSpeed;
        speed = newSpeed;
        transition.setFrame(Ids.Checkpoint.START, 1);
        slowMotion = true;
    }

    public static void clearSpeed() {
        // Leaves defaultSpeed untouched so the next toggle can bring it back.
        slowMotion = false;
        speed = 0.0F;
    }

    public static float getSpeed() {
        return speed;
    }

    public static void renderTransition(e_2 batch, Vec3 offset) {
        if (slowMotion) {
            // Each frame the transition skeleton is placed at the camera centre through r(...),
            // then updated and drawn with the offset.
            transition.skeleton.r(CameraManager.getCenterX(), CameraManager.getCenterY());
            transition.update();
            AnimationController.applyWithMode(batch, transition.skeleton, offset);
        }
    }

    public static void init() {
        GameAssets.loadCheckpoint();
        transition = new AnimationController(new SpeedControl(), GameAssets.checkpointSprite);
    }

    public static void toggleSpeed() {
        if (!slowMotion) {
            resumeDefaultSpeed();
        } else {
            clearSpeed();
        }

    }
}
