package app.game.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.core.StorageManager;
import app.gameplay.GameplayScreen;
import app.screen.levelclear.LevelClearScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 1-3 played through (a stone thrown, the golden apple, the lives, the jackpot), then "restart" on the
 * level-clear screen, which saves the bag: a new launch of the game reads the same lives, fruits, bag and level back.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveProgressTest {

    @Test
    public void progressAndTheBagComeBackOnTheNextLaunch() throws Exception {
        GameHarness.seed("BAG_stone", "3");
        GameHarness.seed("CURRENT_WEAPON", "stone");
        GameHarness game = GameHarness.startInLevel(3);
        game.key(KeyEvent.KEYCODE_A);
        game.until(() -> Inventory.getCount("stone") == 2, 60);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.currentScreen instanceof LevelClearScreen, 1200);
        LevelClearScreen clear = (LevelClearScreen) GameplayScreen.currentScreen;
        game.until(() -> clear.inputEnabled, 300);
        game.tapBox(clear.mainTouchMap, "restartBox");
        game.until(() -> !(GameplayScreen.currentScreen instanceof LevelClearScreen), 300);
        game.frames(30);

        int lives = SaveManager.getLives(), fruits = FruitCounter.getFruits(), golden = FruitCounter.getGoldenFruits();
        int stones = Inventory.getCount("stone");
        assertTrue(lives >= 5 + 1 + 2); // the 1up and the 2up (and perhaps the jackpot's life)
        assertEquals("stone", Inventory.getCurrentItemName());
        assertEquals('1', StorageManager.readValue("completedLevel", "").charAt(3));

        assertTrue(game.errors().toString(), game.errors().isEmpty());
        game.controller.pause().stop().destroy(); // the game is closed ...
        SaveManager.setLives(0);
        Inventory.reset();
        FruitCounter.reset();
        GameHarness.startAtMenu(); // ... and launched again: its splash reads the saved progress
        assertEquals(lives, SaveManager.getLives());
        assertEquals(fruits, FruitCounter.getFruits());
        assertEquals(golden, FruitCounter.getGoldenFruits());
        assertEquals(stones, Inventory.getCount("stone"));
        assertEquals("stone", Inventory.getCurrentItemName());
        assertEquals('1', StorageManager.readValue("completedLevel", "").charAt(3));
    }
}
