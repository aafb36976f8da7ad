/*
 * Checks that build orders saved before launch are settled at start-up. An entry whose finish time
 * has passed is delivered at once and dropped from the saved queue. An entry still building stays
 * queued and is delivered once its time arrives, which leaves the saved queue empty.
 */
package app.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.core.StorageManager;
import app.game.progress.Inventory;
import app.gameplay.SplashScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildQueueTest {

    @Test
    public void savedBuildsAreDeliveredOnceTheirTimeHasPassed() throws Exception {
        long now = System.currentTimeMillis();
        GameHarness.seed("BAG_stone", "5");
        GameHarness.seed("BAG_iceStone", "5");
        // item:level:cost kind:finish time:where the purchase came from
        GameHarness.seed("buildQueue", "stone:100:0:" + (now - 1000) + ":0|iceStone:100:0:" + (now + 7000) + ":0|");
        GameHarness game = GameHarness.start();
        SplashScreen splash = (SplashScreen) game.scene();
        game.until(() -> splash.timeoutFired, 400); // AdManager.startGameAds: BuildQueue.load

        // 5 seeded plus the delivered amount gives 15.
        assertEquals(15, Inventory.getCount("stone")); // done while the game was closed
        assertEquals(5, Inventory.getCount("iceStone")); // still building
        // Only the finished entry is removed from the saved queue string.
        assertEquals("iceStone:100:0:" + (now + 7000) + ":0|", StorageManager.readValue("buildQueue", null));

        // Polls for up to 600 frames until the second delivery; the next assert checks that it did
        // not come before its finish time.
        game.until(() -> Inventory.getCount("iceStone") != 5, 600);
        assertTrue(System.currentTimeMillis() >= now + 7000);
        assertEquals(15, Inventory.getCount("iceStone"));
        // Once both entries are delivered, the saved queue is an empty string and isBuilding
        // reports false for that item at level 100.
        assertEquals("", StorageManager.readValue("buildQueue", null));
        assertFalse(BuildQueue.isBuilding("iceStone", 100));
    }
}
