/*
 * Spends the whole wallet through the shop and then tries one purchase more, with state carried
 * from the first call to the second. The first buy must return 2, empty both the in-memory and the
 * stored fruit count and add ten stones; the second, with nothing left, must return 4, change no
 * count and put a dialog first among the scene's listeners.
 */
package app.game.progress;

import static org.junit.Assert.assertEquals;

import app.core.GameHarness;
import app.core.StorageManager;
import app.gameplay.SplashScreen;
import app.offers.Shop;
import game.ui.dialog.DialogBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FruitCounterTest {

    @Test
    public void theLastFruitsBuyAnItemAndOneFruitShortBuysNothing() throws Exception {
        GameHarness game = GameHarness.start(); // 100 fruits
        SplashScreen splash = (SplashScreen) game.scene();
        game.until(() -> splash.timeoutFired, 400); // the shop is loaded
        int stones = Inventory.getCount("stone");

        assertEquals(2, Shop.buyItem("stone", 100, 1, 1)); // costs 100 fruits: exactly what there is
        game.frames(2);
        assertEquals(0, FruitCounter.getFruits());
        // Reading the stored value as well as the counter makes a purchase that only changes
        // memory fail here.
        assertEquals("0", StorageManager.readValue("FRUITS", null));
        assertEquals(stones + 10, Inventory.getCount("stone"));

        assertEquals(4, Shop.buyItem("stone", 100, 1, 1)); // too few: the fruit-pack offer instead
        game.frames(2);
        assertEquals(0, FruitCounter.getFruits());
        assertEquals(stones + 10, Inventory.getCount("stone"));
        assertEquals(2034, ((DialogBox) game.scene().listeners.get(0)).sceneId);
    }
}
