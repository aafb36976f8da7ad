/*
 * Debug singleton that slows down or speeds up the running game while its flags are set: key
 * presses flip a slow-motion flag and a frame-skip flag, and onFrameUpdate acts on them. Slow
 * motion calls AnalyticsTracker.sleep(450) on each update, and frame skip calls
 * GameManager.currentScene.onFrameUpdate twice from each update. Deactivation through
 * ToggleHandler clears both flags.
 */
package app.debug;

import app.core.AnalyticsTracker;
import e.b.a.u.r.e_2;
import game.core.GameManager;

public class DebugToggles extends ToggleHandler {

    public static DebugToggles instance = null;


    public boolean slowMotionEnabled = false;
    public boolean frameSkipEnabled = false;

    public static DebugToggles getInstance() {
        if(DebugToggles.instance == null) {
            DebugToggles.instance = new DebugToggles();
        }
        return DebugToggles.instance;
    }

    public DebugToggles() {
        super("");
    }

    public void onTouchDown(int x, int y, int pointer) {

    }

    public void onTouchUp(int x, int y, int pointer) {

    }

    public void onTouchDrag(int x, int y, int pointer) {

    }

    public void onEnter() {

    }

    @Override public void onFrameUpdate() {
        if(slowMotionEnabled) {
            AnalyticsTracker.sleep(450);
        }
        if(frameSkipEnabled) {
            GameManager.currentScene.onFrameUpdate();
            GameManager.currentScene.onFrameUpdate();
        }
    }

    public void onMessage(int message, String from) {

    }

    public void onChoice(int choiceID, int index, String[] next) {

    }

    /**
     * Clears both flags so neither effect outlasts the toggle.
     */
    @Override public void onDeactivate(String from) {
        this.slowMotionEnabled = false;
        this.frameSkipEnabled = false;
    }

    public void onBack() {

    }

    public void onTap(int x, int y) {

    }

    /**
     * Each press flips its flag, so pressing the same key again undoes the effect.
     */
    @Override public void onKeyDown(int keycode) {
        if(keycode == 110) {
            this.slowMotionEnabled = !this.slowMotionEnabled;
        }
        else if(keycode == 111) {
            this.frameSkipEnabled = !this.frameSkipEnabled;
        }
    }

    public void onKeyUp(int keycode) {

    }

    public void onPause() {

    }

    public void drawRegion(e_2 batch, float deltaAccumulator) {

    }

    @Override public void drawBackground(e_2 batch) {

    }

    @Override public void onCreate() {

    }

    @Override public void onActivate(String from) {

    }
}
