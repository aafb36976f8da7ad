/*
 * Starts level 1-1, holds right past two x thresholds, checks the level's collected count after
 * each, then checks that the HUD total is the stored count read before the run plus both fruits.
 */
package app.game.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.FruitCounter;
import app.gameplay.GameplayScreen;
import app.hud.containers.FruitsHud;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Running into level 1-1's fruits collects them: the count and the fruit HUD go up. */
@RunWith(RobolectricTestRunner.class)
public class FruitTest {

    @Test
    public void runningIntoTheFruitsCollectsThem() throws Exception {
        GameHarness game = GameHarness.startInLevel();
        // Read before any pickup, so it is the baseline the HUD total is measured from.
        int saved = FruitCounter.getFruits();
        assertEquals(0, Fruit.collectedCount);

        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 700, 300);
        assertEquals(1, Fruit.collectedCount); // the apple at x 600
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 900, 300);
        assertEquals(2, Fruit.collectedCount); // the banana at x 800
        // With a stored count of 5, the HUD's fruitType must read 7 after both pickups.
        assertEquals(saved + 2, FruitsHud.getInstance().fruitType);
        game.frames(10);
        game.saveFrame("fruits");
        assertTrue(game.errors().isEmpty());
    }
}
