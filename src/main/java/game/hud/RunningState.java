/*
 * Keyboard HUD state, type 1, which StateManager switches to when a key is pressed in another
 * state. Keys 150 and 176 go through fastTimer and slowTimer, which tick on press and fire on
 * release; every other listed key sends a fixed event id straight to the listener. Pointer, draw
 * and most lifecycle callbacks do nothing, and pausing sends onFinish.
 */
package game.hud;

import e.b.a.u.r.e_2;

public class RunningState extends GameState {

    public RunningState() {
        type = 1;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onPause() {
        // The null check matters because StateManager can create this state with no listener when
        // the previous state had none.
        if (listener != null)
            listener.onFinish();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onPointerDown(int screenX, int screenY, int pointer) {
    }

    @Override
    public void onPointerUp(int screenX, int screenY, int pointer) {
    }

    @Override
    public void onPointerMove(int screenX, int screenY, int pointer) {
    }

    // key codes are translated into listener event ids
    @Override
    public void onKeyUp(int keyCode) {
        switch (keyCode) {
            case 150:
                // On release, fireOnce sends event 6 as a key up unless repeated ticks have
                // already triggered the timer.
                fastTimer.fireOnce();
                break;

            case 153:
                if (listener != null)
                    listener.onKeyUpEvent(8);

                break;

            case 155:
                if (listener != null)
                    listener.onKeyUpEvent(11);

                break;

            case 168:
                if (listener != null)
                    listener.onKeyUpEvent(7);

                break;

            case 176:
                slowTimer.fireOnce();
                break;

            case 114:
                if (listener != null)
                    listener.onKeyUpEvent(3);

                break;

            case 115:
                // Key 115 sends two events, 10 and then 4, on both press and release.
                if (listener != null) {
                    listener.onKeyUpEvent(10);
                    listener.onKeyUpEvent(4);
                }

                break;

            case 116:
                if (listener != null)
                    listener.onKeyUpEvent(2);

                break;

            case 117:
                if (listener != null)
                    listener.onKeyUpEvent(1);

                break;
        }
    }

    @Override
    public void onKeyDown(int keyCode) {
        // This table matches the release table except for key 166, which sends event 9 only on
        // press; unlisted codes are ignored.
        switch (keyCode) {
            case 150:
                // Each press sends event 6 at once and restarts the timer's countdown.
                fastTimer.tick();
                break;

            case 153:
                if (listener != null)
                    listener.onKeyDownEvent(8);

                break;

            case 155:
                if (listener != null)
                    listener.onKeyDownEvent(11);

                break;

            case 166:
                if (listener != null)
                    listener.onKeyDownEvent(9);

                break;

            case 168:
                if (listener != null)
                    listener.onKeyDownEvent(7);

                break;

            case 176:
                slowTimer.tick();
                break;

            case 114:
                if (listener != null)
                    listener.onKeyDownEvent(3);

                break;

            case 115:
                if (listener != null) {
                    listener.onKeyDownEvent(10);
                    listener.onKeyDownEvent(4);
                }

                break;

            case 116:
                if (listener != null)
                    listener.onKeyDownEvent(2);

                break;

            case 117:
                if (listener != null)
                    listener.onKeyDownEvent(1);

                break;
        }
    }

    @Override
    public void onDraw(e_2 batch) {
    }
}
