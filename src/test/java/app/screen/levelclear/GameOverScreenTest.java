/*
 * Tests the game-over screen reached after the last life is lost and save me is closed. gameOver
 * gets there and waits until the screen takes input. tap presses a box and answers any dialog it
 * opens. The first test checks help, the rewarded ad and restart. The second pays fruits to
 * revive, returns to game over because there is no checkpoint, and then quits to the splash.
 */
package app.screen.levelclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.core.GameHarness;
import app.core.StorageManager;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import app.gameplay.SplashScreen;
import game.assets.Ids;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Game over (405), after save me is closed: a tip, help page, ad, save me for fruits, restart and quit. */
@RunWith(RobolectricTestRunner.class)
public class GameOverScreenTest {

    /**
     * Callers seed one life first, so the death here is the last one and opens save me.
     */
    static GameOverScreen gameOver(GameHarness game) {
        SaveMeScreen saveMe = SaveMeScreenTest.loseTheLastLife(game);
        game.tapBox(saveMe.adBanner, "closeBox");
        GameOverScreen over = (GameOverScreen) GameplayScreen.resultScreen;
        // The wait needs three things: the screen is current, it takes input, and its main panel
        // has left the enter frame.
        game.until(() -> GameplayScreen.currentScreen == over && over.inputEnabled
                && over.mainPanel.frame != Ids.GameOverPanel.enter, 300);
        return over;
    }

    /**
     * After the tap, the loop taps button 0 on each open dialog. Each answer waits until no
     * listeners remain, so the loop ends once the last dialog is closed.
     */
    static void tap(GameHarness game, GameOverScreen over, app.collider.AdBanner boxes, String box) {
        game.tapBox(boxes, box);
        game.until(() -> over.inputEnabled, 300);
        while (game.scene().getListeners().size() > 0) { // a message ("500 fruits"): OK
            ScreenPauseTest.answer(game, 0);
        }
    }

    @Test
    public void helpAdAndRestart() throws Exception {
        // With one life seeded, the first death goes to save me.
        GameHarness.seed("CURRENT_LIVES", "1");
        GameHarness game = GameHarness.startInLevel();
        game.frames(20);
        GameOverScreen over = gameOver(game);
        // Reaching game over sets the lives back to 5.
        assertEquals(5, SaveManager.getLives());
        game.saveFrame("gameover");
        assertTrue(over.tipBox.lastRotateTime > 0); // its tip is drawn
        assertTrue(over.tipBox.textBox.lines[0].text.startsWith("TIP : "));

        tap(game, over, over.mainBoxes, "getHelpBox");
        // Robolectric's shadow returns the intent that the help tap started.
        Intent help = shadowOf(game.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        tap(game, over, over.mainBoxes, "adBox"); // a rewarded video: 500 fruits
        // 600 after a 500-fruit reward means the count was 100 before the video.
        assertEquals(600, FruitCounter.getFruits());

        SaveManager.setLives(2); // whatever the lives are, a restart gives all of them back
        game.tapBox(over.mainBoxes, "restartBox");
        // The restart builds a new result screen, so the wait is for one that differs from the old
        // screen and for a hero with no screen on top.
        game.until(() -> GameplayScreen.resultScreen != over && GameplayScreen.hero != null
                && GameplayScreen.currentScreen == null, 900);
        assertEquals("5", StorageManager.readValue("CURRENT_LIVES", null));
        // x 200 is where the hero starts a level.
        assertEquals(200, GameplayScreen.hero.position.x, 0.01f); // the level from its start
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void saveMeHereCostsTwentyFruitsAndQuitLeaves() {
        GameHarness.seed("CURRENT_LIVES", "1");
        GameHarness game = GameHarness.startInLevel();
        game.frames(20);
        GameOverScreen over = gameOver(game);

        tap(game, over, over.mainBoxes, "saveMeBox");
        game.until(() -> over.showAdPanel, 60);
        // On the ad panel that saveMeBox opened, fruitsBox pays in fruits for the revival.
        game.tapBox(over.adBoxes, "fruitsBox");
        game.until(() -> SaveManager.getLives() == 1, 120);
        // 80 after the cost of twenty means the count was 100 before.
        assertEquals(80, FruitCounter.getFruits());
        // revived: the reset screen; without a checkpoint it ends here again
        game.until(() -> GameplayScreen.currentScreen == GameplayScreen.shopScreen, 300);
        game.until(() -> GameplayScreen.currentScreen == over && over.inputEnabled
                && over.mainPanel.frame != Ids.GameOverPanel.enter, 600);
        while (game.scene().getListeners().size() > 0) { // "no checkPoint found": OK
            ScreenPauseTest.answer(game, 0);
        }

        // Quitting from this game over leads to the splash screen.
        game.tapBox(over.mainBoxes, "quitBox");
        game.until(() -> game.scene() instanceof SplashScreen, 300);
    }
}
