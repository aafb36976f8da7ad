/*
 * Drives the shop through the menu the way a player would, on Robolectric with the game harness.
 * openPowerUps reaches the power-ups category of the shop's hub. card and tapFruitPrice find an
 * item's card and press its fruit price. dialog waits for the newest dialog box and checks its
 * scene id. The tests buy with fruits and then drag the page, and watch ads on the fruit and
 * golden fruit bundle screens. A third runs a paid pack offered when fruits run short, which the
 * store first answers unpaid and then pays. Each test ends by asserting that the harness recorded
 * no errors.
 */
package app.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import app.core.GameHarness;
import app.core.IapManager;
import app.core.StorageManager;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import app.gameplay.MenuView;
import com.game.platform.billing.BillingManager;
import game.core.SkeletonButton;
import game.ui.dialog.DialogBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop as the player uses it: from the menu's shop box to a bought item. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** The menu's shop box, then the power-ups tab of the shop's hub. */
    static void openPowerUps(GameHarness game) {
        game.tapHud(MenuView.instance.mainShopButton.n(), MenuView.instance.mainShopButton.o());
        // Both conditions are needed: the scene has switched to ShopScreen and its active flag has
        // cleared, before its tabs are tapped and 515 is checked as its scene id.
        game.until(() -> game.scene() instanceof ShopScreen && !game.scene().active, 600);
        assertEquals(515, game.scene().sceneId);
        StickerCard tab = ((ShopScreen) game.scene()).powerUpsTab;
        game.frames(90); // the tab row springs back into place
        game.tapHud(tab.posX, tab.posY);
        game.until(() -> ShopScreen.activeView != null, 120); // the tab's "clicked" animation, then onAccept
        // assertSame checks that the open category is the power-ups view object itself, not merely
        // an equal view.
        assertSame(ShopScreen.powerUpsView, ShopScreen.activeView);
    }

    /** Taps the fruit price button of an item's card in the open category. */
    static void tapFruitPrice(GameHarness game, String itemId) {
        StickerCard card = card(game, itemId);
        game.tapHud(card.rcButton.posX, card.rcButton.posY);
    }

    /**
     * Scans the open view's items in order and casts each one to StickerCard, so activeView must
     * be set and must hold only cards. If no id matches, it throws an AssertionError naming the
     * id, so a missing card fails the test by name rather than with a null.
     */
    static StickerCard card(GameHarness game, String itemId) {
        for (SkeletonButton item : ShopScreen.activeView.items) {
            if (((StickerCard) item).itemId.equals(itemId)) {
                return (StickerCard) item;
            }
        }
        throw new AssertionError("no card " + itemId);
    }

    /**
     * Takes the last listener, the one added most recently, so a dialog stacked above older ones
     * is the one checked. A non-dialog listener in that slot would fail on the cast.
     */
    static DialogBox dialog(GameHarness game, int id) {
        game.until(() -> game.scene().listeners.size() > 0, 60);
        DialogBox box = (DialogBox) game.scene().listeners.get(game.scene().listeners.size() - 1);
        assertEquals(id, box.sceneId);
        return box;
    }

    @Test
    public void theShopSellsForFruits() throws Exception {
        // The 1000 seeded fruits cover the stone's price of 100, which leaves the 900 checked
        // below, both in the counter and as the stored string.
        GameHarness.seed("FRUITS", "1000");
        GameHarness game = GameHarness.startAtMenu();
        openPowerUps(game);
        game.frames(10);
        game.saveFrame("shop_powerups");
        // The count is read before buying, so the check of +10 holds whatever stones the start
        // already gave.
        int stones = Inventory.getCount("stone");
        game.frames(60); // the page settles in its bounds

        tapFruitPrice(game, "stone"); // 100 fruits for 10 stones
        game.frames(5);
        game.saveFrame("shop_bought");
        assertNotNull(card(game, "stone").rcValueText); // the bought card still shows its price
        assertEquals(900, FruitCounter.getFruits());
        assertEquals("900", StorageManager.readValue("FRUITS", null));
        assertEquals(stones + 10, Inventory.getCount("stone"));
        assertEquals("", StorageManager.readValue("buildQueue", "")); // built and delivered
        SkeletonButton first = ShopScreen.activeView.items[0];
        float x = first.posX;
        // Six moves 50 apart drag the finger from x 600 to 300. The first card must follow it by
        // more than 200 of those 300.
        game.touchHud(MotionEvent.ACTION_DOWN, 600, 700);
        for (int i = 1; i <= 6; i++) {
            game.touchHud(MotionEvent.ACTION_MOVE, 600 - 50 * i, 700);
        }
        assertTrue(first.posX + " from " + x, first.posX < x - 200); // the page follows the finger
        game.touchHud(MotionEvent.ACTION_UP, 300, 700);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    @Test
    public void aTapOnAWatchAdBarPlaysTheAdAndGrantsItsFruits() throws Exception {
        // Each ad gives 500 fruits: 100 at the start becomes 600 after the fruit bundles ad, then
        // 1100 after the golden fruit ad bar.
        GameHarness game = GameHarness.startAtMenu(); // 100 fruits
        game.tapHud(MenuView.instance.mainShopButton.n(), MenuView.instance.mainShopButton.o());
        game.until(() -> game.scene() instanceof ShopScreen && !game.scene().active, 600);
        ShopScreen shop = (ShopScreen) game.scene();
        game.frames(90);
        game.tapHud(shop.gemPlusButton.getX(), shop.gemPlusButton.getY());
        game.until(() -> ShopScreen.activeView == ShopScreen.fruitBundlesView, 60);
        game.frames(30);
        game.saveFrame("shop_fruit_bundles");
        game.tapBox(((app.shop.screens.FruitPackScreen) ShopScreen.activeView).adBox, "watchAdBox");
        game.frames(10);
        assertEquals(600, FruitCounter.getFruits());
        DialogBox thanks = (DialogBox) game.scene().listeners.get(game.scene().listeners.size() - 1);
        game.tapHud(thanks.buttons[0].bounds.getX(), thanks.buttons[0].bounds.getY());
        game.frames(30);
        // The back button closes the category, which clears activeView, before the golden fruit
        // view is opened from the plus button.
        game.tapHud(shop.backButton.getX(), shop.backButton.getY());
        game.until(() -> ShopScreen.activeView == null, 60);
        game.tapHud(shop.goldPlusButton.getX(), shop.goldPlusButton.getY());
        game.until(() -> ShopScreen.activeView == ShopScreen.goldenFruitView, 60);
        game.frames(30);
        // The points are read as x,y pairs. bar[2] is the second vertex's x, and bar[1] and bar[5]
        // are two y values, so the tap lands 10 inside the right end, halfway up the bar.
        float[] bar = ((GoldenFruitBundleScreen) ShopScreen.activeView).buttonHitMap.shape.polygons.get(0).a; // watchAdBox
        game.tapHud(bar[2] - 10, (bar[1] + bar[5]) / 2); // near its right end
        game.frames(10);
        assertEquals(1100, FruitCounter.getFruits());
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    @Test
    public void tooFewFruitsOffersAPackThatOnlyAPaidPurchaseDelivers() throws Exception {
        GameHarness game = GameHarness.startAtMenu(); // 100 fruits
        openPowerUps(game);
        String lastPaid = StorageManager.readValue("IAP_PURCHASED_TIME_LAST", null);

        // Health costs 200 against 100 fruits, so instead of buying, the game opens dialog 2034
        // offering a pack.
        tapFruitPrice(game, "health"); // 200 fruits
        DialogBox offer = dialog(game, 2034);
        assertEquals("fruitPack1", offer.payload[0]); // 500 fruits, the smallest pack that covers it
        // Resetting the code first means the wait below sees this purchase's answer, not one left
        // from earlier.
        IapManager.responseCode = 0; // each store answer sets it
        game.tapHud(offer.buttons[0].bounds.getX(), offer.buttons[0].bounds.getY());
        game.until(() -> IapManager.responseCode == 105, 120); // the store answers unpaid
        game.frames(10);
        assertEquals(100, FruitCounter.getFruits());
        assertFalse(Shop.isItemActive("removeAds"));
        // After the unpaid answer, the fruits, the ads and the last paid time all stay as they
        // were.
        assertEquals(lastPaid, StorageManager.readValue("IAP_PURCHASED_TIME_LAST", null));

        // From here the store reports fruitpack1 as paid, so the same offer now delivers it.
        BillingManager.setTestPurchase("fruitpack1");
        tapFruitPrice(game, "health");
        offer = dialog(game, 2034);
        game.tapHud(offer.buttons[0].bounds.getX(), offer.buttons[0].bounds.getY());
        game.until(() -> FruitCounter.getFruits() != 100, 120);
        game.frames(30);
        // 100 + 500 - 200 = 400: the pack is added once, then the health that was waiting is paid
        // for.
        assertEquals(100 + 500 - 200, FruitCounter.getFruits()); // the pack, once, then the pending health
        assertEquals("400", StorageManager.readValue("FRUITS", null));
        assertTrue(Shop.isItemActive("removeAds")); // every paid purchase also removes the ads
        assertNotEquals(lastPaid, StorageManager.readValue("IAP_PURCHASED_TIME_LAST", null));
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
