package app.game.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.core.StorageManager;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import app.screen.levelclear.LevelClearScreen;
import game.core.Actor;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 1-3: the golden apple adds 10 golden fruits at once (saved); the jackpot near the end gives the prize its
 * roulette shows when touched (a life, 50 fruits or 5 stones), then the level-clear screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PickupsTest {

    @Test
    public void theGoldenAppleAndTheJackpotPayOut() throws Exception {
        GameHarness game = GameHarness.startInLevel(3);
        int golden = FruitCounter.getGoldenFruits();
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 450, 200); // the apple at x 400
        assertEquals(golden + 10, FruitCounter.getGoldenFruits());
        assertEquals("" + (golden + 10), StorageManager.readValue("GOLDEN_FRUITS", null));

        FruitPickup jackpot = null;
        for (Actor actor : MapManager.getInstance().allEntities.items) {
            if (actor instanceof FruitPickup) {
                jackpot = (FruitPickup) actor;
            }
        }
        FruitPickup prize = jackpot;
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 2300, 900);
        int lives = SaveManager.getLives(), stones = Inventory.getCount("stone");
        int fruits = FruitCounter.getFruits() + Fruit.collectedCount; // the level's fruits are banked at its end
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> prize.isMoving, 200); // touched: the level ends here
        String item = prize.itemType;
        game.frames(40);
        game.saveFrame("jackpot");
        game.until(() -> GameplayScreen.currentScreen instanceof LevelClearScreen, 600);
        switch (item) {
            case "1up":
                assertEquals(lives + 1, SaveManager.getLives());
                break;
            case "tresure":
                assertEquals(fruits + 50, FruitCounter.getFruits()); // counted once
                break;
            default:
                assertEquals("stone", item);
                assertEquals(stones + 5, Inventory.getCount("stone"));
        }
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
