package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.SaveManager;
import app.screen.levelclear.LevelClearScreen;
import app.screen.levelclear.LoadingScreen;
import game.assets.LevelManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Boss rush, open once every level is cleared: its button loads the five boss levels, one after another, in a random order. */
@RunWith(RobolectricTestRunner.class)
public class BossRushTest {

    @Test
    public void allLevelsClearedItsButtonPlaysTheFiveBossLevelsInTurn() throws Exception {
        GameHarness.seed("completedLevel", "0111111111111111111111111"); // as the level-clear screen saves it: levels 1-24 cleared
        GameHarness.seed("lastLevelUnlocked", "24");
        GameHarness game = GameHarness.startAtMenu();
        MenuView menu = (MenuView) game.scene();
        assertTrue(SaveManager.bossRushEnabled);
        game.tapHud(menu.bossRushButton.getX(), menu.bossRushButton.getY());
        List<Integer> played = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            game.until(() -> GameplayScreen.hero != null && GameplayScreen.currentScreen != null
                    && !(GameplayScreen.currentScreen instanceof LoadingScreen), 900); // loaded: its booster screen
            assertTrue(LevelManager.locked);
            played.add(LevelManager.getCurrentLevel().getLevelNumber());
            game.startPlay();
            game.key(KeyEvent.KEYCODE_M); // the level-clear flow (the exit door's)
            LevelClearScreen clear = (LevelClearScreen) GameplayScreen.tutorialScreen;
            game.until(() -> GameplayScreen.currentScreen == clear && clear.inputEnabled, 600);
            if (i == 0) {
                game.saveFrame("boss-rush-clear");
            }
            game.tapBox(clear.mainTouchMap, "restartBox"); // in boss rush: on to the next boss
            game.until(() -> GameplayScreen.currentScreen != clear, 600);
        }
        played.sort(null);
        assertEquals(Arrays.asList(4, 9, 14, 19, 24), played);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
