/*
 * Callback that ScreenReset runs once in place of a checkpoint respawn.
 */
package app.screen.levelclear;

public interface ResetListener {

    void onReset();
}
