package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.core.StorageManager;
import game.assets.LevelManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A first run (nothing saved): the tap on the splash leads straight to level 1-1, not to the menu. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void theSplashTapStartsLevelOneOnAFirstRun() {
        GameHarness game = GameHarness.start();
        SplashScreen splash = (SplashScreen) game.scene();
        game.until(() -> splash.splashAnimator.frame == splash.idleKey, 600);
        game.tap(640, 360);
        game.until(() -> game.scene() != splash, 300);

        assertTrue(game.scene() instanceof GameplayScreen);
        assertEquals(500, game.scene().sceneId);
        assertEquals(1, LevelManager.getCurrentLevel().getLevelNumber());
        assertEquals("true", StorageManager.readValue("animComplete", null));
        assertTrue(game.errors().isEmpty());
    }
}
