package app.screen.levelclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import app.hud.containers.GoldenFruitsHud;
import app.gameplay.LevelSelectIsland;
import app.gameplay.MenuView;
import game.actors.special.CheckPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Save me (419), shown when the last life is lost: fruits (free before the prologue), a video, or close. */
@RunWith(RobolectricTestRunner.class)
public class SaveMeScreenTest {

    static SaveMeScreen loseTheLastLife(GameHarness game) {
        ScreenResetTest.die(game);
        SaveMeScreen saveMe = GameplayScreen.settingsScreen;
        game.until(() -> GameplayScreen.currentScreen == saveMe, 300);
        game.frames(30); // its board comes in (the countdown runs 10 s)
        return saveMe;
    }

    @Test
    public void fruitsReviveForFreeThenAVideoRevivesAndCloseEndsTheGame() throws Exception {
        GameHarness.seed("CURRENT_LIVES", "1");
        GameHarness game = GameHarness.startInLevel();
        game.holdUntil(android.view.KeyEvent.KEYCODE_DPAD_RIGHT, () -> CheckPoint.checkpointActive, 120);
        SaveMeScreen saveMe = loseTheLastLife(game);
        assertEquals(0, SaveManager.getLives());
        game.saveFrame("saveme");

        game.tapBox(saveMe.adBanner, "fruitsBox");
        game.until(() -> GameplayScreen.currentScreen == null, 600); // reset screen, then play at the checkpoint
        assertEquals(1, SaveManager.getLives());
        assertEquals(10, FruitCounter.getGoldenFruits()); // free: the prologue was not played yet
        assertEquals(CheckPoint.checkpointX, GameplayScreen.hero.position.x, 0.01f);

        loseTheLastLife(game);
        game.tapBox(saveMe.adBanner, "freeBoardBox"); // the video ("life"); the ad stand-in finishes it
        game.until(() -> GameplayScreen.currentScreen == null, 600);
        assertEquals(1, SaveManager.getLives());

        loseTheLastLife(game);
        game.tapBox(saveMe.adBanner, "infiniteBox"); // no offer without the store's in-app purchases
        game.frames(10);
        assertSame(saveMe, GameplayScreen.currentScreen);
        assertFalse(SaveManager.infiniteLives);
        game.tapBox(saveMe.adBanner, "closeBox");
        game.until(() -> GameplayScreen.currentScreen == GameplayScreen.resultScreen, 300);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void afterThePrologueTheRevivalCostsTwentyGoldenFruits() {
        GameHarness.seed("CURRENT_LIVES", "1");
        GameHarness.seed("GOLDEN_FRUITS", "25");
        GameHarness game = GameHarness.startAtMenu(); // a returning player: the level comes from the island
        game.tapBox(((MenuView) game.scene()).mainHitTester, "playButtonBox");
        game.until(() -> game.scene() instanceof LevelSelectIsland && ((LevelSelectIsland) game.scene()).ready, 600);
        for (LevelSelectIsland.LevelButton button : ((LevelSelectIsland) game.scene()).levelButtons) {
            if (button.levelInfo.getLevelNumber() == 1) {
                game.tapBox(button.stars, "boundingbox");
            }
        }
        game.until(() -> game.scene() instanceof GameplayScreen && GameplayScreen.hero != null
                && GameplayScreen.currentScreen == null, 900);
        game.holdUntil(android.view.KeyEvent.KEYCODE_DPAD_RIGHT, () -> CheckPoint.checkpointActive, 120);
        SaveMeScreen saveMe = loseTheLastLife(game);

        game.tapBox(saveMe.adBanner, "fruitsBox");
        game.until(() -> GameplayScreen.currentScreen == null, 600);
        assertEquals(5, FruitCounter.getGoldenFruits());
        assertTrue(GoldenFruitsHud.instance.registered); // the spend pops the golden fruits counter up
        assertEquals(1, SaveManager.getLives());

        loseTheLastLife(game);
        game.tapBox(saveMe.adBanner, "fruitsBox");
        game.frames(60);
        assertEquals(0, SaveManager.getLives()); // 5 are not enough: the shop's offer instead of a revival
        assertEquals(5, FruitCounter.getGoldenFruits());
        assertTrue(game.scene().getListeners().size() > 0);
        assertSame(saveMe, GameplayScreen.currentScreen);
    }
}
