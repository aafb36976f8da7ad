package app.game.progress;

import static org.junit.Assert.assertEquals;

import app.core.GameHarness;
import app.core.StorageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lives are kept between runs (CURRENT_LIVES); a run never starts without any. */
@RunWith(RobolectricTestRunner.class)
public class SaveManagerLivesTest {

    @Test
    public void aRunThatEndedWithoutLivesStartsWithAllOfThem() {
        GameHarness.seed("CURRENT_LIVES", "0");
        GameHarness game = GameHarness.start();
        app.gameplay.SplashScreen splash = (app.gameplay.SplashScreen) game.scene();
        game.until(() -> splash.splashAnimator.frame == splash.idleKey, 600); // the saves are loaded by then
        assertEquals(SaveManager.startingLives, SaveManager.getLives());
        assertEquals(String.valueOf(SaveManager.startingLives), StorageManager.readValue("CURRENT_LIVES", null));
    }
}
