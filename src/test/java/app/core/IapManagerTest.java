/*
 * Tests of purchases through IapManager and Shop, run on the whole game through GameHarness. The
 * first test asks for a subscription twice: once with no matching store purchase, expecting
 * nothing unlocked or granted, then after BillingManager.setTestPurchase, expecting the saved
 * flag, the items, the fruit rewards and a confirmation dialog. The second buys an item sold only
 * for money and checks the store records it under its store id.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.progress.FruitCounter;
import app.offers.Shop;
import com.game.platform.billing.BillingManager;
import game.ui.dialog.DialogBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapManagerTest {

    @Test
    public void aSubscriptionUnlocksItsItemsOnlyOnceTheStoreHasIt() throws Exception {
        GameHarness game = GameHarness.startAtMenu(); // 100 fruits, 10 golden fruits

        // SubscriptionScreen.purchasePack(WEEKLY_PACK): the store has no such subscription
        IapManager.responseCode = 0;
        // responseCode is reset just before, so the wait below can only be met by the code this
        // call sets.
        IapManager.processPurchase("weekly_ja3", "", IapManager.restoreType);
        game.until(() -> IapManager.responseCode == 104, 120);
        // Extra frames let any late grant land before the checks that nothing was granted.
        game.frames(10);
        assertNull(StorageManager.readValue("gamePurchaseSub", null));
        assertFalse(Shop.isItemActive("sumi"));
        assertEquals(100, FruitCounter.getFruits());

        // The store now holds the subscription, so the same call succeeds.
        BillingManager.setTestPurchase("weekly_ja3");
        IapManager.processPurchase("weekly_ja3", "", IapManager.restoreType);
        // The golden fruit count is watched because the grant raises it, from 10 to 210.
        game.until(() -> FruitCounter.getGoldenFruits() != 10, 120);
        game.frames(10);
        assertEquals("true", StorageManager.readValue("gamePurchaseSub", null));
        assertTrue(Shop.isItemActive("sumi"));
        assertTrue(Shop.isItemActive("infiniteLives"));
        assertEquals("true", StorageManager.readValue("purchasedBySubscription_sumi", null)); // taken back when it ends
        assertEquals(100 + 5000, FruitCounter.getFruits());
        assertEquals(10 + 200, FruitCounter.getGoldenFruits());
        assertEquals("Congratulations your Weekly Subscription is active now.",
                ((DialogBox) game.scene().listeners.get(0)).title);
    }

    @Test
    public void anItemSoldOnlyForMoneyIsAskedOfTheStoreUnderItsStoreId() throws Exception {
        GameHarness game = GameHarness.start();
        app.gameplay.SplashScreen splash = (app.gameplay.SplashScreen) game.scene();
        game.until(() -> splash.timeoutFired, 400); // the shop and the product tables are loaded
        BillingManager.setTestPurchase("infinitelives"); // the utility card "infiniteLives", $4.99

        assertEquals(2, Shop.buyItem("infiniteLives", 100, 2, 1));
        game.until(() -> Shop.isItemActive("infiniteLives"), 120);
        // start() clears ownedIds, so this entry can only come from this purchase.
        assertTrue(com.game.platform.purchases.OwnedItems.ownedIds.contains("infinitelives"));
    }
}
