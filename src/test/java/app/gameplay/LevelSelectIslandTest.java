package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import game.assets.LevelManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Menu -> Play -> the island; a tap on an open level starts it. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectIslandTest {

    @Test
    public void tappingAnOpenLevelStartsIt() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        game.tapBox(((MenuView) game.scene()).mainHitTester, "playButtonBox");
        game.until(() -> game.scene() instanceof LevelSelectIsland && ((LevelSelectIsland) game.scene()).ready, 600);
        LevelSelectIsland island = (LevelSelectIsland) game.scene();
        assertEquals(523, island.sceneId);
        game.frames(10);
        game.saveFrame("island");

        game.tapBox(levelButton(island, 1).stars, "boundingbox");
        game.until(() -> game.scene() instanceof GameplayScreen, 300);
        assertEquals(500, game.scene().sceneId);
        assertEquals(1, LevelManager.getCurrentLevel().getLevelNumber());
        assertTrue(game.errors().isEmpty());
    }

    static LevelSelectIsland.LevelButton levelButton(LevelSelectIsland island, int levelNumber) {
        for (LevelSelectIsland.LevelButton button : island.levelButtons) {
            if (button.levelInfo.getLevelNumber() == levelNumber) {
                return button;
            }
        }
        throw new AssertionError("no button for level " + levelNumber);
    }
}
