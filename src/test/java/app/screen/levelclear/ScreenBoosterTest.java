package app.screen.levelclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.gameplay.GameplayScreen;
import app.gameplay.LevelSelectIsland;
import app.gameplay.MenuView;
import game.hud.StateManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From level 1-3 on, the booster screen follows the loading; its start button starts live play. */
@RunWith(RobolectricTestRunner.class)
public class ScreenBoosterTest {

    @Test
    public void startOnTheBoosterScreenStartsTheLevel() throws Exception {
        GameHarness.seed("lastLevelUnlocked", "3");
        GameHarness game = GameHarness.startAtMenu();
        game.tapBox(((MenuView) game.scene()).mainHitTester, "playButtonBox");
        game.until(() -> game.scene() instanceof LevelSelectIsland && ((LevelSelectIsland) game.scene()).ready, 600);
        for (LevelSelectIsland.LevelButton button : ((LevelSelectIsland) game.scene()).levelButtons) {
            if (button.levelInfo.getLevelNumber() == 3) {
                game.tapBox(button.stars, "boundingbox");
            }
        }
        game.until(() -> GameplayScreen.currentScreen == GameplayScreen.helpScreen && GameplayScreen.helpScreen != null, 900);
        ScreenBooster boosters = GameplayScreen.helpScreen;
        assertEquals(418, boosters.screenId);
        game.until(() -> boosters.mainView.frame == boosters.idleState, 300);
        game.frames(60); // it stays up until the player starts
        assertTrue(GameplayScreen.currentScreen == boosters);
        game.saveFrame("boosters");
        // the skeleton draws a slot for each of the level's boosters (booster.json lists four) and no more
        assertNotNull(boosters.mainView.skeleton.b("panel" + boosters.boosterNames.length));
        assertNull(boosters.mainView.skeleton.b("panel" + (boosters.boosterNames.length + 1)));

        game.tapHud(360, 896); // the start button (screenWidth / 2, screenHeight * 0.7)
        game.until(() -> GameplayScreen.currentScreen == null, 300);
        assertTrue(StateManager.isRunning());
        assertTrue(game.errors().isEmpty());
    }
}
