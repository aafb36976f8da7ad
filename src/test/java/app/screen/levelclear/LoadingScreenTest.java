package app.screen.levelclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.enemy.SnailEnemy;
import app.gameplay.GameplayScreen;
import app.gameplay.LevelSelectIsland;
import app.gameplay.MenuView;
import app.gameplay.SplashScreen;
import app.game.pickup.Fruit;
import game.assets.LevelExit;
import game.assets.LevelManager;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loading screen builds level 1-1 from its map: hero, fruits, the snail (which patrols), the exit, the sub-screens; it shows a tip of the level's world. */
@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {

    @Test
    public void loadingBuildsLevelOneFromItsMap() throws Exception {
        GameHarness game = GameHarness.start();
        SplashScreen splash = (SplashScreen) game.scene();
        game.until(() -> splash.splashAnimator.frame == splash.idleKey, 600);
        game.tap(640, 360);
        game.until(() -> game.scene() instanceof GameplayScreen, 300);
        assertTrue(GameplayScreen.currentScreen instanceof LoadingScreen);
        assertEquals(400, GameplayScreen.currentScreen.screenId);

        game.until(() -> GameplayScreen.currentScreen == null, 600);
        assertEquals(100, LoadingScreen.loadProgress);
        assertTrue(GameplayScreen.helpScreen instanceof ScreenBooster);
        assertTrue(GameplayScreen.tutorialScreen instanceof LevelClearScreen);
        assertEquals(200, GameplayScreen.hero.position.x, 0.1f);
        assertTrue(MapManager.entityMap.get("fruit.001") instanceof Fruit);
        assertTrue(MapManager.entityMap.get("fruit.002") instanceof Fruit);
        assertTrue(MapManager.entityMap.get("levelClearDoor") instanceof LevelExit);
        assertTrue(MapManager.entityMap.get("enemySnail.001") instanceof SnailEnemy);

        // the snail stands on the ground (top y 900) and walks
        SnailEnemy snail = (SnailEnemy) MapManager.entityMap.get("enemySnail.001");
        game.frames(60);
        float x = snail.position.x, y = snail.position.y;
        game.frames(30);
        assertTrue(Math.abs(snail.position.x - x) >= 15); // about 1 px a frame; more on a busy machine, where frames run late
        assertEquals(y, snail.position.y, 0.1f);
        assertEquals(900, snail.renderer.getTop(), 1);
        assertTrue(GameplayScreen.hero.visible2);
        game.saveFrame("level-1-1");
        assertFalse(game.isBlank());
        assertTrue(game.errors().isEmpty());
        assertNull(GameplayScreen.currentScreen);
    }

    @Test
    public void theLoadingScreenShowsATipOfTheLevelsWorld() throws Exception {
        // 1-2 is level 2 in world 1, 2-2 level 6 in world 2; each world's third tip is its own
        String[][] levels = {{"2", "1", "Addu can jump over most of enemies' head and pick them up"},
                {"6", "2", "Treasure has very high fruits value, find them in bonus levels"}};
        for (String[] level : levels) {
            GameHarness game;
            LoadingScreen loading;
            int starts = 0;
            do { // a late frame runs several 16 ms ticks (GameApp.q), which may start and end the whole load before a draw: start again
                assertTrue("the loading screen was not drawn in 3 starts", starts++ < 3);
                GameHarness.seed("lastLevelUnlocked", level[0]);
                game = GameHarness.startAtMenu();
                loading = openLevel(game, Integer.parseInt(level[0]));
            } while (loading == null);
            game.saveFrame("loading-" + LevelManager.getCurrentLevel().getName());
            assertEquals(Integer.parseInt(level[1]), LevelManager.getCurrentLevel().getWorld());
            assertEquals(level[2], loading.tipBox.tips[2][0]);
            assertTrue(loading.tipBox.textBox.lines[0].text.startsWith("TIP : "));
            game.until(() -> !(GameplayScreen.currentScreen instanceof LoadingScreen), 900);
            assertTrue(game.errors().toString(), game.errors().isEmpty());
        }
    }

    /** Taps the level's button on the island; the loading screen once it has drawn its tip, or null if the load ended first. */
    private static LoadingScreen openLevel(GameHarness game, int number) {
        game.tapBox(((MenuView) game.scene()).mainHitTester, "playButtonBox");
        game.until(() -> game.scene() instanceof LevelSelectIsland && ((LevelSelectIsland) game.scene()).ready, 600);
        game.frames(30);
        for (LevelSelectIsland.LevelButton b : ((LevelSelectIsland) game.scene()).levelButtons) {
            if (b.levelInfo.getLevelNumber() == number) {
                game.tapBox(b.stars, "boundingbox");
            }
        }
        game.until(() -> game.scene() instanceof GameplayScreen, 300);
        for (int i = 0; i < 3; i++, game.frames(1)) {
            if (GameplayScreen.currentScreen instanceof LoadingScreen loading && loading.tipBox.lastRotateTime > 0) {
                return loading;
            }
        }
        return null;
    }
}
