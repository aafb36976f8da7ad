package app.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.core.StorageManager;
import app.game.progress.FruitCounter;
import app.gameplay.SplashScreen;
import com.game.platform.billing.BillingManager;
import game.ui.dialog.DialogBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the store reports on its own: owned purchases at start, purchases that complete later. */
@RunWith(RobolectricTestRunner.class)
public class ShopStoreTest {

    @Test
    public void atStartOwnedPurchasesAreRestoredAndUnownedOnesRevoked() throws Exception {
        GameHarness.seed("paddu", "0|"); // bought earlier, but the store has no purchase of it
        GameHarness game = GameHarness.start();
        BillingManager.setTestPurchase("sumi"); // bought on another device: the store owns it
        BillingManager.purchase("sumi", "", false);
        BillingManager.setTestDetails("fruitpack1", "500 Fruits (Game)", "$0.49", "USD");
        SplashScreen splash = (SplashScreen) game.scene();
        game.until(() -> splash.timeoutFired, 400); // AdManager.startGameAds: Shop.refreshIapCache
        game.until(() -> Shop.isItemActive("sumi") && !Shop.isItemActive("paddu"), 120);

        assertNull(StorageManager.readValue("paddu", null));
        assertEquals("0|", StorageManager.readValue("sumi", null));
        assertTrue(Shop.isItemActive("removeAds")); // with a paid purchase the ads go
        // the price cache: the store's details of a product, its price and currency into the item
        assertEquals("500 Fruits (Game)@fruitpack1@500 Fruits (Game)@$0.49@USD",
                StorageManager.readValue("cachedInfo_fruitPack1", null));
        assertEquals(0.49f, Shop.getCost("fruitPack1", 100, 2), 0.001f);
        assertEquals("USD", Shop.getCurrencySymbol("fruitPack1"));
        assertEquals(1.99f, Shop.getCost("fruitPack2", 100, 2), 0.001f); // no details: the shop's own price
        assertNull(StorageManager.readValue("cachedInfo_fruitPack2", null));
        assertEquals(100, FruitCounter.getFruits()); // no consumable is handed out again
    }

    @Test
    public void aPurchaseTheStoreCompletesLaterIsActivatedAndThanked() throws Exception {
        GameHarness game = GameHarness.startAtMenu(); // 100 fruits, 10 golden fruits
        BillingManager.completeTestPurchase("starterpack", true); // fruits|1000,goldenFruits|10,axe|10
        game.until(() -> Shop.isItemActive("starterPack"), 120);
        game.until(() -> game.scene().listeners.size() > 0, 60);
        assertEquals("Purchase Successful. Thank you!!", ((DialogBox) game.scene().listeners.get(0)).title);
        assertEquals(1100, FruitCounter.getFruits());
        assertEquals(20, FruitCounter.getGoldenFruits());

        game.scene().listeners.clear();
        BillingManager.completeTestPurchase("fruitpack1", false);
        game.until(() -> game.scene().listeners.size() > 0, 60);
        assertTrue(((DialogBox) game.scene().listeners.get(0)).title.startsWith("Purchase Failed"));
        assertEquals(1100, FruitCounter.getFruits());
        assertFalse(Shop.isItemActive("fruitPack1"));
    }

    @Test
    public void shopJsonEntriesBecomeItemsOfTheirKind() throws Exception {
        GameHarness game = GameHarness.start();
        SplashScreen splash = (SplashScreen) game.scene();
        game.until(() -> splash.timeoutFired, 400); // Shop.initShop
        assertEquals(ShopItem.class, Shop.getItem("paddu").getClass());
        assertTrue(Shop.getItem("fruitPack3") instanceof FruitPack);
        assertTrue(Shop.getItem("goldenFruitPack3") instanceof FruitPack);
        assertTrue(Shop.getItem("dailyFruitPack") instanceof DailyPack);
        assertTrue(Shop.getItem("infiniteAxe") instanceof InfiniteItem);
        assertTrue(Shop.getItem("removeAds") instanceof InfiniteItem);
        assertTrue(Shop.getItem("magnet") instanceof ItemEffect);
        assertTrue(Shop.getItem("sumiPack") instanceof ItemPackEffect);
        assertTrue(Shop.getItem("axe_QS") instanceof QuestItem);
        // each category feeds its shop tab, in the file's order
        assertEquals("infiniteLives", ProductConfig.dialogResponses.get("5")[0]);
        assertEquals(23, ProductConfig.dialogResponses.get("10").length);
        // golden packs pay golden fruits, fruit packs fruits
        FruitPack golden = (FruitPack) Shop.getItem("goldenFruitPack1");
        golden.markPurchased();
        assertEquals(10 + 10, FruitCounter.getGoldenFruits());
        assertEquals(100, FruitCounter.getFruits());
    }

    @Test
    public void inALevelGoldenPacksAreNamedGoldenAndFruitPacksPlain() throws Exception {
        GameHarness.startInLevel(1); // the gameplay screen, scene 500
        assertEquals("Golden Fruit Pack", Shop.getDescription("goldenFruitPack1"));
        assertEquals("Fruit Pack", Shop.getDescription("fruitPack1"));
    }
}
