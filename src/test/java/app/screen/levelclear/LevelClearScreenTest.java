/*
 * Tests the level-clear screen, which is held in GameplayScreen.tutorialScreen. The first test
 * collects two fruits, starts the clear with the M key and checks the stored fruit log, reward,
 * golden apples and unlocked level. It then restarts level 1 and goes on to level 2. The second
 * test writes fruit counts straight into SaveManager.fruitsCollectedLog and calls
 * computeRewardFruits for each row of a table.
 */
package app.screen.levelclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.core.StorageManager;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import app.game.pickup.Fruit;
import game.assets.LevelManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level-clear screen (404): the level's counts and reward, then restart or next. */
@RunWith(RobolectricTestRunner.class)
public class LevelClearScreenTest {

    static LevelClearScreen clear(GameHarness game) {
        game.key(KeyEvent.KEYCODE_M); // the level-clear flow during play (the exit door's, without the run)
        LevelClearScreen screen = (LevelClearScreen) GameplayScreen.tutorialScreen;
        // The wait needs the screen to take input, so taps made afterwards are not lost.
        game.until(() -> GameplayScreen.currentScreen == screen && screen.inputEnabled, 600);
        return screen;
    }

    @Test
    public void theClearCountsTheFruitsThenRestartsAndGoesOn() throws Exception {
        GameHarness game = GameHarness.startInLevel();
        // The hold continues until exactly two fruits are collected.
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> Fruit.collectedCount == 2, 200); // apple and banana
        LevelClearScreen screen = clear(game);
        // The log holds entries joined by bars, such as 0|2|..., so its first three characters
        // give level index 0 and its count of 2.
        assertEquals("0|2", StorageManager.readValue("FRUITS_COLLECTED", "").substring(0, 3)); // level 1's fruits
        assertEquals(100, screen.rewardFruits); // 40% of 2, raised to 100
        // Each table row below fits golden apples = reward / 20 rounded up, so 100 gives 5, 120
        // gives 6 and 250 gives 13.
        assertEquals(5, screen.goldenAppleCount);
        // Clearing level 1 stores level 2 as the last level unlocked.
        assertEquals("2", StorageManager.readValue("lastLevelUnlocked", null));
        game.saveFrame("level-clear-counts");

        game.tapBox(screen.mainTouchMap, "restartBox");
        game.until(() -> GameplayScreen.tutorialScreen != screen && GameplayScreen.hero != null
                && GameplayScreen.currentScreen == null, 900);
        // Restart replays the same level from its start.
        assertEquals(1, LevelManager.getCurrentLevel().getLevelNumber());
        assertEquals(200, GameplayScreen.hero.position.x, 0.01f);

        LevelClearScreen again = clear(game);
        game.tapBox(again.mainTouchMap, "nextBox");
        game.until(() -> GameplayScreen.tutorialScreen != again && GameplayScreen.hero != null
                && GameplayScreen.currentScreen == null, 900);
        // Next moves on to level 2.
        assertEquals(2, LevelManager.getCurrentLevel().getLevelNumber());
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void theRewardIsFortyPercentOfTheLevelsFruitsWithinOneHundredAndTwoHundredFifty() {
        // The screen that loading builds is used directly, with no clear played.
        GameHarness.startInLevel();
        LevelClearScreen screen = (LevelClearScreen) GameplayScreen.tutorialScreen;
        // Each row is {fruits, reward, golden}. 300 × 0.4 = 120; 700 × 0.4 = 280 is capped to 250;
        // 626 × 0.4 = 250.4 becomes 250; 249 × 0.4 = 99.6 is raised to 100.
        int[][] fruitsRewardGolden = {{300, 120, 6}, {700, 250, 13}, {626, 250, 13}, {249, 100, 5}};
        for (int[] expected : fruitsRewardGolden) {
            // The log is cleared for each row, so the entry read is always the row's own "0|n|0|".
            SaveManager.fruitsCollectedLog.setLength(0);
            SaveManager.fruitsCollectedLog.append("0|").append(expected[0]).append("|0|");
            screen.computeRewardFruits();
            assertEquals(expected[1], screen.rewardFruits);
            assertEquals(expected[2], screen.goldenAppleCount);
        }
    }
}
