/*
 * Turns quick series of taps into debug commands. onTap adds its x argument to a running sum,
 * which resets when more than 1000 time units pass between taps. Certain exact sums toggle slow
 * motion, frame skipping or the debug console, or make a call logged as "showing keyboard". All
 * other handlers are empty.
 */
package app.debug;

import app.core.AnalyticsTracker;
import app.core.GameApp;

public class DebugKeyHandler extends ToggleHandler {
    public static DebugKeyHandler instance;
    /**
     * Time of the previous tap, as returned by AnalyticsTracker.getTime().
     */
    public long lastKeyTime;
    /**
     * Running sum of tap x values; it resets to 0 after a gap or when a command fires.
     */
    public int keyCount;

    public DebugKeyHandler() {
        super("");
    }

    public static DebugKeyHandler getInstance() {
        if (instance == null) {
            instance = new DebugKeyHandler();
            // AnalyticsTracker is initialised here only when GameApp has no input handler yet.
            if (GameApp.instance.inputHandler == null) {
                AnalyticsTracker.init();
            }
        }
        return instance;
    }

    @Override
    public void onTap(int x, int y) {
        long time = AnalyticsTracker.getTime();
        // The gap is measured from the previous tap before that time is updated, so each tap
        // within 1000 of the last one extends the series.
        if (time - lastKeyTime > 1000) {
            keyCount = 0;
        }
        lastKeyTime = time;
        // Codes typed within a second are summed; certain totals toggle debug features
        keyCount += x;
        // Only exact totals match; a sum that overshoots a value keeps growing until a gap resets
        // it. Example: taps at x=120 and then x=122 within the window reach 242.
        switch (keyCount) {
            case 242:
                e.b.a.i.d.g(true);
                Debug.log("showing keyboard");
                keyCount = 0;
                break;
            case 354:
                // Each command flips a flag on another singleton and resets the sum, so the next
                // series starts from zero.
                DebugToggles.getInstance().slowMotionEnabled = !DebugToggles.getInstance().slowMotionEnabled;
                keyCount = 0;
                break;
            case 357:
                DebugToggles.getInstance().frameSkipEnabled = !DebugToggles.getInstance().frameSkipEnabled;
                keyCount = 0;
                break;
            case 360:
                DebugConsole.getInstance().enabled = !DebugConsole.getInstance().enabled;
                keyCount = 0;
                break;
        }
    }

    @Override
    public void onActivate(String id) {
    }

    @Override
    public void onDeactivate(String id) {

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onTouchDown(int pointer, int x, int y) {

    }

    @Override
    public void onTouchDrag(int pointer, int x, int y) {

    }

    @Override
    public void onTouchUp(int pointer, int x, int y) {

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    @Override
    public void onFrameUpdate() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onMessage(int messageId, String receiverID) {
    }

    @Override
    public void onChoice(int choiceId, int stateId, String[] names) {
    }

    @Override
    public void drawRegion(e.b.a.u.r.e_2 spriteBatch, float alpha) {
    }

    @Override
    public void drawBackground(e.b.a.u.r.e_2 spriteBatch) {
    }
}
