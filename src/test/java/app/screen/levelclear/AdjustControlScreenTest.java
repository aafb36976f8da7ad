/*
 * Tests the controls layout screen, reached from the pause screen's settings panel. Each test
 * opens it the same way, then reads two static handles: GameplayScreen.playScreen for the layout
 * screen and StateManager.currentState for the HudControls whose positions change. The first test
 * drags the left control and checks that back writes its position to storage and leaves the game
 * running. The second stores a layout, reopens the screen and resets it to the defaults. The third
 * checks that a looping ride sound plays again after returning from the screen.
 */
package app.screen.levelclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import app.core.GameHarness;
import app.core.Layer;
import app.core.StorageManager;
import app.gameplay.GameplayScreen;
import game.assets.Ids;
import game.assets.SoundBank;
import game.hud.HudControls;
import game.hud.StateManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Controls layout (403), from the pause screen's settings: a HUD button is dragged, back stores the layout. */
@RunWith(RobolectricTestRunner.class)
public class AdjustControlScreenTest {

    @Test
    public void aDraggedButtonIsStoredWhenTheLayoutIsLeft() throws Exception {
        GameHarness game = GameHarness.startInLevel();
        ScreenPause pause = ScreenPauseTest.openPause(game, false); // a touch: the on-screen controls
        ScreenPauseTest.tapPanel(game, pause, pause.settingsHits, "controlsBox");
        // The casts below are only valid once this wait has seen the layout screen become the
        // current screen.
        game.until(() -> GameplayScreen.currentScreen == GameplayScreen.playScreen, 300);
        AdjustControlScreen layout = (AdjustControlScreen) GameplayScreen.playScreen;
        // The drag below acts on this object's leftPosition, and the stored values are later
        // compared with it.
        HudControls controls = (HudControls) StateManager.currentState;

        // The drag starts on the left control's own position so that the down event lands on it.
        float x = controls.leftPosition.x, y = controls.leftPosition.y;
        game.touchHud(MotionEvent.ACTION_DOWN, x, y);
        // The two moves step the control by (60, -100) and then (120, -200), so it should end 120
        // right of and 200 above where it started.
        game.touchHud(MotionEvent.ACTION_MOVE, x + 60, y - 100);
        game.touchHud(MotionEvent.ACTION_MOVE, x + 120, y - 200);
        game.touchHud(MotionEvent.ACTION_UP, x + 120, y - 200);
        // The tolerance of 3 covers the rounding between the two coordinate systems.
        assertEquals(x + 120, controls.leftPosition.x, 3); // HUD units through whole screen pixels
        assertEquals(y - 200, controls.leftPosition.y, 3);
        game.saveFrame("controls");

        // The layout's left button is its back button; the tap goes to its own posX and posY.
        game.tapHud(layout.leftButton.posX, layout.leftButton.posY); // back
        game.until(() -> GameplayScreen.currentScreen == null, 60);
        // Positions are stored as String.valueOf of the floats, so the check compares exact text.
        // The null default makes a missing key fail the test.
        assertEquals(String.valueOf(controls.leftPosition.x), StorageManager.readValue("leftPositionX", null));
        assertEquals(String.valueOf(controls.leftPosition.y), StorageManager.readValue("leftPositionY", null));
        // Leaving the layout also leaves the game running rather than paused.
        assertTrue(StateManager.isRunning());
        assertTrue(game.errors().isEmpty());
    }

    /** The layout's reset button puts the buttons back to the defaults, also over a layout stored before. */
    @Test
    public void theResetButtonRestoresTheDefaultsOverAStoredLayout() throws Exception {
        GameHarness game = GameHarness.startInLevel();
        ScreenPause pause = ScreenPauseTest.openPause(game, false);
        ScreenPauseTest.tapPanel(game, pause, pause.settingsHits, "controlsBox");
        game.until(() -> GameplayScreen.currentScreen == GameplayScreen.playScreen, 300);
        AdjustControlScreen layout = (AdjustControlScreen) GameplayScreen.playScreen;
        HudControls controls = (HudControls) StateManager.currentState;
        float x = controls.leftPosition.x, y = controls.leftPosition.y; // the defaults: nothing stored yet
        game.touchHud(MotionEvent.ACTION_DOWN, x, y);
        game.touchHud(MotionEvent.ACTION_MOVE, x + 120, y - 200);
        game.touchHud(MotionEvent.ACTION_UP, x + 120, y - 200);
        game.tapHud(layout.leftButton.posX, layout.leftButton.posY); // back: the layout is stored
        game.until(() -> GameplayScreen.currentScreen == null, 60);

        pause = ScreenPauseTest.openPause(game, false);
        ScreenPauseTest.tapPanel(game, pause, pause.settingsHits, "controlsBox");
        game.until(() -> GameplayScreen.currentScreen == GameplayScreen.playScreen, 300);
        layout = (AdjustControlScreen) GameplayScreen.playScreen;
        HudControls reopened = (HudControls) StateManager.currentState;
        // The reopened screen loads the stored layout, so the control starts 120 right of the
        // default.
        assertEquals(x + 120, reopened.leftPosition.x, 3);
        game.tapHud(layout.rightButton.posX, layout.rightButton.posY); // reset
        // The test waits until x is back within 0.5 of the default recorded earlier, then checks y
        // with the same tolerance.
        game.until(() -> Math.abs(reopened.leftPosition.x - x) < 0.5f, 60);
        assertEquals(y, reopened.leftPosition.y, 0.5);
        assertTrue(game.errors().isEmpty());
    }

    /** Back from the layout to the game: level 2-4's cart ride loop, paused with the game, plays on. */
    @Test
    public void backToTheGamePlaysThePausedSoundsOn() {
        // Level 8 is level 2-4, where the cart ride loop plays.
        GameHarness game = GameHarness.startInLevel(8);
        Layer ride = SoundBank.get(Ids.InputIds.rideSound);
        // The loop must be playing before the pause, so the last check shows that it came back.
        game.until(ride::isPlaying, 120);
        ScreenPause pause = ScreenPauseTest.openPause(game, false);
        ScreenPauseTest.tapPanel(game, pause, pause.settingsHits, "controlsBox");
        game.until(() -> GameplayScreen.currentScreen == GameplayScreen.playScreen, 300);
        AdjustControlScreen layout = (AdjustControlScreen) GameplayScreen.playScreen;
        game.tapHud(layout.leftButton.posX, layout.leftButton.posY); // back
        game.until(() -> GameplayScreen.currentScreen == null, 60);
        assertTrue(ride.isPlaying());
    }
}
