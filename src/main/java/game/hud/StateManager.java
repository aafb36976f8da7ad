/*
 * Static holder of the single current HUD state, which routes input, draw and update calls to it
 * and replaces it with another subclass when the input calls for one. Each dispatch is skipped
 * while paused or when no state exists. Each switch carries the old state's listener over to the
 * new one, so a listener set once survives swaps. The other static helpers set or restore
 * GameState's shared screen, overlay, music and speed values.
 */
package game.hud;

import game.core.Scene;
import game.core.GameManager;
import game.assets.AdManager;
import app.game.progress.SaveManager;
import e.b.a.u.r.e_2;

public class StateManager {

    /**
     * This is null until a switch creates a state, and a new state made from null gets no
     * listener.
     */
    public static GameState currentState;
    public static boolean paused;
    public static StateManager manager;

    /**
     * Each restore swaps the current and previous values, so two calls return to where they
     * started: with prev A and current B, one call gives current A and prev B, and the next gives
     * B again.
     */
    public static void restoreMusicState() {
        GameState.setMusicState(GameState.prevMusicState);
    }

    public static void restoreScreenState() {
        GameState.setScreenState(GameState.prevScreenState);
    }

    public static void restoreOverlayState() {
        GameState.setOverlayState(GameState.prevOverlayState);
    }

    public static void restoreSpeedState() {
        GameState.setSpeedState(GameState.prevSpeedState);
    }

    public static void setOverlay2() {
        GameState.setOverlayState(2);
    }

    public static void setOverlay5() {
        GameState.setOverlayState(5);
    }

    public static void setOverlay1() {
        GameState.setOverlayState(1);
    }

    public static void setOverlay3() {
        GameState.setOverlayState(3);
    }

    public static void setOverlay4() {
        GameState.setOverlayState(4);
    }

    public static void setSpeed2() {
        GameState.setSpeedState(2);
    }

    public static void setSpeed3() {
        GameState.setSpeedState(3);
    }

    public static void setSpeed5() {
        GameState.setSpeedState(5);
    }

    public static void setSpeed6() {
        GameState.setSpeedState(6);
    }

    public static void setSpeed1UnlessLocked() {
        Scene scene = GameManager.currentScene;

        // Speed 1 is applied when no scene is loaded or when the scene id is anything other than
        // 523.
        if (scene == null || scene.sceneId != 523)
            GameState.setSpeedState(1);
    }

    public static void changeState(int targetState) {
        // onExit is skipped for target 2 because switchToMenu and switchToGame call it themselves;
        // switchToSnake does not, so target 3 gets its onExit here.
        if (currentState != null && targetState != 2)
            currentState.onExit();

        // Only ids 2 and 3 are handled. For 2, AdManager.useJa3Controls chooses between DpadHud and
        // HudControls.
        switch (targetState) {
            case 2:
                if (AdManager.useJa3Controls)
                    switchToMenu();
                else
                    switchToGame();

                break;

            case 3:
                switchToSnake();
                break;
        }
    }

    public static void updateCurrent() {
        // Timers advance only while not paused, so held-key repeats stop during a pause.
        if (currentState != null)
            if (!paused)
                currentState.updateTimers();
    }

    public static void disposeState() {
        // Disposing the state also disposes its timers.
        if (currentState != null)
            currentState.dispose();

        currentState = null;

        if (manager != null) {
            manager.dispose();
            throw null;
        }
    }

    public static void pauseState() {
        // Only the first pause reaches onPause; later calls just keep paused true.
        if (currentState != null)
            if (!paused)
                currentState.onPause();

        paused = true;
    }

    public static void resumeState() {
        paused = false;
    }

    /**
     * Always installs a fresh HudControls whatever the configured controls are, then unpauses.
     */
    public static void restartState() {
        switchToGame();
        resumeState();
    }

    public static boolean isRunning() {
        return !paused;
    }

    public static void dispatchKeyDown(int keyCode) {
        // A key press in any state other than RunningState switches to RunningState, unless paused
        // or while the overlay state is 2, and the new state then receives this same press.
        if (currentState != null)
            if (currentState.type != 1)
                if (!paused)
                    if (GameState.overlayState != 2)
                        switchToRunning();

        if (currentState != null)
            if (!paused)
                currentState.onKeyDown(keyCode);
    }

    public static void dispatchKeyUp(int keyCode) {
        // Releases never switch states, so the state that is current gets them.
        if (currentState != null)
            if (!paused)
                currentState.onKeyUp(keyCode);
    }

    public static void dispatchDraw(e_2 batch) {
        if (currentState != null)
            if (!paused)
                currentState.draw(batch);
    }

    public static void dispatchPointerDown(int screenX, int screenY, int pointer) {
        if (currentState != null)
            if (!paused)
                currentState.onPointerDown(screenX, screenY, pointer);
    }

    public static void dispatchPointerUp(int screenX, int screenY, int pointer) {
        if (currentState != null)
            if (!paused)
                currentState.onPointerUp(screenX, screenY, pointer);
    }

    public static void dispatchPointerMove(int screenX, int screenY, int pointer) {
        // pointer input switches to the configured control state first
        if (currentState != null)
            if (currentState.type != SaveManager.controllerType)
                if (!paused)
                    if (GameState.overlayState != 2)
                        changeState(SaveManager.controllerType);

        // This runs after any switch, so the new state receives this move. A switch happens only
        // when controllerType is 2 or 3.
        if (currentState != null)
            if (!paused)
                currentState.onPointerMove(screenX, screenY, pointer);
    }

    public static void dispatchPause() {
        if (currentState != null)
            if (!paused)
                currentState.onPause();
    }

    public static void enterState() {
        // Needs a current state; unlike the dispatchers, it does not check for null.
        currentState.onEnter();
    }

    public static void resetCurrentState() {
        // onHide runs first, then the overlay, music, speed and screen values each swap back to
        // their previous values.
        if (currentState != null) {
            currentState.onHide();
            restoreOverlayState();
            restoreMusicState();
            restoreSpeedState();
            restoreScreenState();
        }
    }

    public static void setOverlay6() {
        GameState.setOverlayState(6);
    }

    public static void switchToGame() {
        if (currentState != null)
            currentState.onExit();

        // The listener is read before the state is replaced, so a null current state gives a new
        // state with no listener.
        StateListener listener = currentState == null ? null : currentState.listener;
        currentState = new HudControls();
        currentState.setListener(listener);
    }

    public static void switchToSnake() {
        // Unlike the other switches, this one does not call onExit; changeState does that before
        // calling here.
        StateListener listener = currentState == null ? null : currentState.listener;
        currentState = new JoystickController();
        currentState.setListener(listener);
    }

    public static void setMusic2() {
        GameState.setMusicState(2);
    }

    public static void setMusic1() {
        GameState.setMusicState(1);
    }

    public static void switchToRunning() {
        if (currentState != null)
            currentState.onExit();

        StateListener listener = currentState == null ? null : currentState.listener;
        currentState = new RunningState();
        currentState.setListener(listener);
    }

    public static void switchToMenu() {
        if (currentState != null)
            currentState.onExit();

        StateListener listener = currentState == null ? null : currentState.listener;
        currentState = new DpadHud();
        currentState.setListener(listener);
    }

    public static void setListenerOnCurrent(StateListener listener) {
        // Needs a current state, and it does not check for null.
        currentState.setListener(listener);
    }

    public static void setScreen3() {
        GameState.setScreenState(3);
    }

    public static void setScreen2() {
        GameState.setScreenState(2);
    }

    public static void setScreen1() {
        GameState.setScreenState(1);
    }

    public void dispose() {
        throw null;
    }
}
