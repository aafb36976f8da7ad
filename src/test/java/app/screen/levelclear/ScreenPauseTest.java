package app.screen.levelclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.core.Layer;
import app.core.StorageManager;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import app.gameplay.SplashScreen;
import game.assets.AudioManager;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import game.ui.dialog.DialogBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pause screen (401) of a level: its HUD button or back opens it; resume, settings, restart and quit. */
@RunWith(RobolectricTestRunner.class)
public class ScreenPauseTest {

    static ScreenPause openPause(GameHarness game, boolean byBackKey) {
        if (byBackKey) {
            game.key(KeyEvent.KEYCODE_BACK);
        } else {
            game.tapHud(360, 30); // the pause button, top centre
        }
        ScreenPause pause = (ScreenPause) GameplayScreen.respawnScreen;
        game.until(() -> GameplayScreen.currentScreen == pause && pause.inputEnabled, 300);
        return pause;
    }

    static void tapPanel(GameHarness game, ScreenPause pause, app.collider.AdBanner panel, String box) {
        game.tapBox(panel, box);
        game.until(() -> pause.inputEnabled || game.scene().getListeners().size() > 0, 300);
    }

    /** Taps a button of the dialog that is open (0 = Yes). */
    static void answer(GameHarness game, int button) {
        DialogBox dialog = (DialogBox) game.scene().getListeners().get(0);
        game.tapHud(dialog.buttons[button].bounds.getX(), dialog.buttons[button].bounds.getY());
        game.until(() -> game.scene().getListeners().size() == 0, 60);
    }

    @Test
    public void pauseResumeSettingsRestartAndQuit() throws Exception {
        GameHarness game = GameHarness.startInLevel();
        assertTrue(AudioManager.isPlaying()); // the splash's music goes on into level 1

        ScreenPause pause = openPause(game, false);
        game.saveFrame("pause");
        tapPanel(game, pause, pause.settingsHits, "musicBox");
        // the toggle's animation shows the new state at once (the code sets the images only on open)
        assertEquals("musicOff", pause.settingsGroup.skeleton.findSlot("musicOff").getAttachment().getName());
        tapPanel(game, pause, pause.settingsHits, "soundBox");
        tapPanel(game, pause, pause.settingsHits, "vibrationBox");
        assertEquals("false", StorageManager.readValue("storageMusic", null));
        assertEquals("false", StorageManager.readValue("storageSFX", null));
        assertEquals("false", StorageManager.readValue("storageVibration", null));
        tapPanel(game, pause, pause.stoneHits, "resumeBox");
        game.until(() -> GameplayScreen.currentScreen == null, 300);
        assertFalse(AudioManager.isPlaying()); // the music it had paused stays off (resumeTrack keeps to the setting)

        openPause(game, true);
        tapPanel(game, pause, pause.stoneHits, "restartBox");
        assertTrue(pause.restartPending); // the "Restart?" dialog is up
        answer(game, 0);
        game.until(() -> GameplayScreen.respawnScreen != pause && GameplayScreen.respawnScreen != null
                && GameplayScreen.currentScreen == null, 900); // the level loaded again
        assertEquals(1, LevelManager.getCurrentLevel().getLevelNumber());

        ScreenPause again = openPause(game, true);
        tapPanel(game, again, again.stoneHits, "quitBox");
        answer(game, 0);
        game.until(() -> game.scene() instanceof SplashScreen, 300); // before the prologue was played: 516
        assertFalse(SaveManager.prologuePlayed);
        assertTrue(game.errors().isEmpty());
    }

    /** Level 2-4's cart ride loop: paused with the game, playing again once the game is resumed. */
    @Test
    public void soundsPauseWithTheGameAndPlayOnAfterResume() {
        GameHarness game = GameHarness.startInLevel(8);
        Layer ride = SoundBank.get(Ids.InputIds.rideSound);
        game.until(ride::isPlaying, 120);
        ScreenPause pause = openPause(game, false);
        assertFalse(ride.isPlaying());
        tapPanel(game, pause, pause.stoneHits, "resumeBox");
        game.until(() -> GameplayScreen.currentScreen == null, 300);
        assertTrue(ride.isPlaying());
    }
}
