/*
 * Receives HUD event ids on key down and key up, and a finish signal.
 */
package game.hud;

public interface StateListener {

    void onKeyDownEvent(int eventType);

    void onKeyUpEvent(int eventType);

    void onFinish();
}
