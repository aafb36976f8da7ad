package app.powerup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.core.StorageManager;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import e.h.e.pickup.Fruit;
import game.assets.AudioManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 1-3's power-ups: the magnet pulls the fruits hanging out of reach; the 1up adds a life, and the 2up, with
 * lives at their cap of 10, gives 100 fruits instead. The level's music starts at its start (the music node the hero
 * starts in) and comes back when the magnet, with its own music, ends.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerUpTest {

    @Test
    public void theMagnetPullsFruitsAndLivesStopAtTen() throws Exception {
        GameHarness.seed("CURRENT_LIVES", "9");
        GameHarness game = GameHarness.startInLevel(3);
        game.until(PowerUpTest::levelTrackPlays, 200);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.magnetOwned, 200); // the magnet at x 700
        assertEquals(0, Fruit.collectedCount);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 1000, 200);
        game.saveFrame("magnet");
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 1200, 200);
        assertEquals(3, Fruit.collectedCount); // the three fruits 190 above the hero's head came to it

        int fruits = FruitCounter.getFruits();
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 1320, 200); // the 1up at 1300
        assertEquals(10, SaveManager.getLives());
        assertEquals("10", StorageManager.readValue("CURRENT_LIVES", null));
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 1510, 200); // the 2up at 1470
        assertEquals(10, SaveManager.getLives());
        assertEquals(fruits + 100, FruitCounter.getFruits());
        assertEquals("audio/music/magnetMusic.ogg", AudioManager.track.getPath());

        game.until(PowerUpTest::levelTrackPlays, 900); // the magnet (10 s) ends and drifts off screen
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    /** The level's track (its map's music node) is set and its player plays. */
    static boolean levelTrackPlays() {
        return "audio/music/level/music1.ogg".equals(AudioManager.trackPath) && AudioManager.track != null
                && AudioManager.trackPath.equals(AudioManager.track.getPath()) && AudioManager.track.player.isPlaying();
    }
}
