/*
 * Base for input-handling HUD states, and holder of the screen, overlay, music and speed values
 * that all of them share statically. Each static setter moves the old value into its prev field
 * only when the value really changes, so StateManager's restore calls go back to the last
 * different value. Each instance owns three StateTimers with event ids 6, 5 and 10, plus the
 * listener they report through. updateTimers advances those timers and then calls onInit, while
 * subclasses supply the input, draw and lifecycle callbacks.
 */
package game.hud;

import app.core.Bitmap;
import game.core.Vec3;
import e.b.a.u.r.e_2;

public abstract class GameState {

    public static int screenState = 0, prevScreenState = 0, overlayState = 0, prevOverlayState = 0, musicState = 0,
            prevMusicState = 0, speedState = 0, prevSpeedState = 0;
    public boolean disposed = false;
    public StateListener listener;
    public StateTimer fastTimer = new StateTimer(this, 6), slowTimer = new StateTimer(this, 5),
            idleTimer = new StateTimer(this, 10);
    public int type;
    public Vec3 position = new Vec3();

    /**
     * An inclusive test of a point against a box of the given size centred on position; with width
     * 10 at x 100, px from 95 to 105 is accepted.
     */
    public static boolean isPointInside(float height, float width, Vec3 position, int px, int py) {
        return py >= position.y - height / 2 && py <= position.y + height / 2 && px >= position.x - width / 2
                && px <= position.x + width / 2;
    }

    public static boolean isInsideElement(Bitmap frame, Vec3 position, int px, int py) {
        return isPointInside(frame.getHeight(), frame.getWidth(), position, px, py);
    }

    public static boolean isInsideElementScaled(Bitmap frame, Vec3 position, int px, int py, float scaleX,
                                                float scaleY)
    {
        return isPointInside(frame.getHeight() * scaleY, frame.getWidth() * scaleX, position, px, py);
    }

    public static void setSpeedState(int newSpeedState) {
        // Setting the current value again does nothing, so prevSpeedState is not overwritten and a
        // restore still returns to the earlier value.
        if (newSpeedState != GameState.speedState) {
            GameState.prevSpeedState = GameState.speedState;
            GameState.speedState = newSpeedState;
        }
    }

    public static void setMusicState(int newMusicState) {
        if (newMusicState != GameState.musicState) {
            GameState.prevMusicState = GameState.musicState;
            GameState.musicState = newMusicState;
        }
    }

    public static void setScreenState(int newScreenState) {
        if (newScreenState != GameState.screenState) {
            GameState.prevScreenState = GameState.screenState;
            GameState.screenState = newScreenState;
        }
    }

    public static void setOverlayState(int newOverlayState) {
        if (newOverlayState != GameState.overlayState) {
            GameState.prevOverlayState = GameState.overlayState;
            GameState.overlayState = newOverlayState;
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public abstract void onKeyUp(int keyCode);

    public abstract void onKeyDown(int keyCode);

    public abstract void onPointerDown(int screenX, int screenY, int pointer);

    public abstract void onPointerUp(int screenX, int screenY, int pointer);

    public abstract void onPointerMove(int screenX, int screenY, int pointer);

    public abstract void onDraw(e_2 batch);

    public abstract void onEnter();

    public abstract void onExit();

    public abstract void onPause();

    public abstract void onHide();

    public abstract void onInit();

    public void dispose() {
        if (disposed)
            return;

        // disposed is set before the timers are disposed because each StateTimer disposes its
        // state in turn; the guard above ends that nested call at once.
        disposed = true;
        listener = null;

        if (fastTimer != null)
            fastTimer.dispose();

        fastTimer = null;

        if (slowTimer != null)
            slowTimer.dispose();

        if (idleTimer != null)
            idleTimer.dispose();

        idleTimer = null;
        slowTimer = null;
        disposed = true;
    }

    public static void doNothing() {
    }

    public final void updateTimers() {
        fastTimer.update();
        slowTimer.update();
        idleTimer.update();
        // onInit runs after the timers on every update, not once, so it acts as a per-tick hook.
        onInit();
    }

    public final void draw(e_2 batch) {
        onDraw(batch);
    }
}
