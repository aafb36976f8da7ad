package app.offers;

import static org.junit.Assert.assertEquals;

import app.core.GameHarness;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import app.iap.IapManagerTest;
import com.game.platform.billing.BillingManager;
import iap.pack.DynamicPack;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RewardGranter.grantRewards: the rewards of a bought pack, each kind of key. */
@RunWith(RobolectricTestRunner.class)
public class RewardGranterTest {

    @Test
    public void aBoughtPackGrantsEachKindOfReward() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        int fruits = FruitCounter.fruits, golden = FruitCounter.goldenFruits, lives = SaveManager.getLives();
        DynamicPack pack = IapManagerTest.handPack("mixed_pack", "no_axe|4", "magnet|2", "eva|1", "no_lives|2",
                "no_gold_fruits|5", "1UP|1", "fruitPack2|1");
        game.frames(5);
        BillingManager.setTestPurchase("mixed_pack");
        pack.performDefaultAction(true); // what a tap on the shown offer runs
        DynamicPack.activeThread.join();
        game.frames(5); // queued rewards (1UP, fruitPack2) complete through the build queue

        assertEquals(4, Inventory.getCount("axe"));
        assertEquals(2, Inventory.getCount("magnet"));
        assertEquals(1, Inventory.getCount("eva"));
        assertEquals(lives + 2 + 1, SaveManager.getLives());
        assertEquals(golden + 5, FruitCounter.goldenFruits);
        assertEquals(fruits + 1200, FruitCounter.fruits); // fruitPack2 holds 1200 fruits (fruitPack1: 500)
    }
}
