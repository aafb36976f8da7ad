package game.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.gameplay.GameplayScreen;
import app.gameplay.StoryScreen;
import app.screen.levelclear.LevelClearScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The levels after 2-5 have maps: Next after 2-5 loads 3-1; the last level, 5-5, plays to its exit and the end story follows. */
@RunWith(RobolectricTestRunner.class)
public class LevelMapsTest {

    private static LevelClearScreen clearScreen(GameHarness game) {
        LevelClearScreen screen = (LevelClearScreen) GameplayScreen.tutorialScreen;
        game.until(() -> GameplayScreen.currentScreen == screen && screen.inputEnabled, 600);
        return screen;
    }

    @Test
    public void theLastLevelPlaysToItsExitAndTheEndStoryShows() throws Exception {
        GameHarness game = GameHarness.startInLevel(24);
        assertEquals("5", LevelManager.getCurrentLevel().getChapter());
        game.key(KeyEvent.KEYCODE_M); // the level-clear flow during play (the exit door's, without the boss fight)
        LevelClearScreen screen = clearScreen(game);
        game.saveFrame("last-level-clear");

        game.tapBox(screen.mainTouchMap, "nextBox");
        game.until(() -> game.scene() instanceof StoryScreen && ((StoryScreen) game.scene()).active, 600);
        assertFalse(StoryScreen.showEnd); // taken by the story as its end
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void nextAfterLevel2_5LoadsLevel3_1() throws Exception {
        GameHarness game = GameHarness.startInLevel(9);
        game.key(KeyEvent.KEYCODE_M); // the level-clear flow during play (the exit door's, without the boss fight)
        LevelClearScreen screen = clearScreen(game);

        game.tapBox(screen.mainTouchMap, "nextBox");
        game.until(() -> GameplayScreen.tutorialScreen != screen && GameplayScreen.hero != null
                && GameplayScreen.currentScreen == GameplayScreen.helpScreen, 900); // its booster screen, once loaded
        assertEquals(10, LevelManager.getCurrentLevel().getLevelNumber());
        assertEquals(200, GameplayScreen.hero.position.x, 0.01f);
        assertTrue(game.errors().isEmpty());
    }
}
