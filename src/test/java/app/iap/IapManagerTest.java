/*
 * Checks how the game handles server-driven purchase packs: a helper builds a pack's JSON the way
 * the services SDK would, wraps it in a DynamicPack, loads its price details and passes it to
 * IapManager's ready callback, which registers it in the shared offers list. Tests then tap the
 * pack's panel and check its state and the items granted. Purchases run on
 * DynamicPack.activeThread, so the tap helpers join that thread and run a few frames before any
 * assertion reads the pack state or the inventory. BillingManager.setTestPurchase decides whether
 * a purchase counts as paid.
 */
package app.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.game.progress.Inventory;
import com.engine.services.util.EventParams;
import com.game.platform.billing.BillingManager;
import game.core.SkeletonButton;
import game.ui.dialog.DialogBox;
import iap.pack.DynamicPack;
import iap.pack.DynamicPack.PackState;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server-driven packs: what the game does with a pack the services SDK hands its pack callback. */
@RunWith(RobolectricTestRunner.class)
public class IapManagerTest {

    /** A pack as the SDK builds it from its server's JSON (panel files from the app's assets), handed to the game. */
    public static DynamicPack handPack(String productId, String... outputIds) throws Exception {
        // Delegates with the product id also used as the asset id.
        return handPackWithAssetId(productId, productId, outputIds);
    }

    /**
     * Output ids are item|count strings; for example, no_axe|3 is what leads the purchase tests to
     * expect 3 axes.
     */
    static DynamicPack handPackWithAssetId(String productId, String assetId, String... outputIds) throws Exception {
        // Prefix shared by the three skeleton files listed below (atlas, png and skel).
        String dir = "assets/Images/GUI/shop/limitedTimeOffers/skeleton/skeleton.";
        // Places the panel at 640,360 on the menu spot, which is the point tapOffer taps.
        JSONObject attributes = new JSONObject().put("spot", new JSONArray().put("menu")).put("asset_id", assetId)
                .put("output_ids", new JSONArray(outputIds)).put("position", "640,360").put("scale", "0.6")
                .put("priceBone", "time").put("timeBone", "bone3").put("animation", "idle")
                .put("price_font_scale", "1").put("time_font_scale", "1");
        // The expiry is 7200000 ms, two hours after now, so the pack stays live for the whole
        // test.
        JSONObject json = new JSONObject().put("type", "iap").put("attributes", attributes)
                .put("maximum_launch_count", "10").put("expire_time", System.currentTimeMillis() + 7200000L)
                .put("files", new JSONArray().put(dir + "atlas").put(dir + "png").put(dir + "skel"))
                .put("icon", new JSONObject().put("import_scale", "1").put("scale", "1").put("spot", new JSONArray().put("menu")).put("position", "150,150"));
        DynamicPack pack = new DynamicPack(json, productId);
        EventParams details = new EventParams();
        // The price details are keyed by the same product id that is given to the pack.
        details.put("iap_item_name", productId);
        details.put("iap_item_price", "$1.99");
        details.put("iap_item_currency", "USD");
        pack.loadIapDetails(details);
        // Handing the pack to a new IapManager is what puts it in the static IapManager.offers
        // list, as the first test asserts.
        new IapManager().onDynamicIAPReady(pack, false);
        return pack;
    }

    /**
     * Taps the screen centre, where handPack places the panel, then waits for the purchase before
     * asserts read state or inventory.
     */
    private static void tapOffer(GameHarness game) throws InterruptedException {
        game.tapHud(640, 360);
        // The null check lets the helper continue when no action thread was started.
        if (DynamicPack.activeThread != null) {
            DynamicPack.activeThread.join(); // the purchase runs on the pack's action thread
        }
        game.frames(5);
    }

    /**
     * Like tapOffer, but it taps the offer's own hit box, so it works for a pack whose panel is
     * not at the screen centre.
     */
    private static void tapPanel(GameHarness game, IapOffer offer) throws InterruptedException {
        game.tapBox(offer.hitArea, "boundingBox");
        if (DynamicPack.activeThread != null) {
            DynamicPack.activeThread.join();
        }
        game.frames(5);
    }

    /**
     * A freshly handed pack shows at once; with a test purchase registered, the tap moves it to
     * PURCHASED and grants the 3 axes from no_axe|3.
     */
    @Test
    public void aPackHandedToTheGameShowsOnTheMenuAndATapBuysIt() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        DynamicPack pack = handPack("axe_pack", "no_axe|3");
        game.frames(10);
        game.saveFrame("pack-offer");
        assertEquals(PackState.SHOWING, pack.state);
        assertTrue(IapManager.offers.contains(IapOffer.current));

        // Registers the product so the billing stub treats the next purchase as paid.
        BillingManager.setTestPurchase("axe_pack");
        tapOffer(game);
        assertEquals(PackState.PURCHASED, pack.state);
        assertEquals(3, Inventory.getCount("axe"));
        // The reward dialog is expected as the scene's first listener.
        assertEquals("Your have received the rewards.", ((DialogBox) game.scene().getListeners().get(0)).title);
    }

    /**
     * Uses the axe_starter_pack that the game already lists at start-up, not one handed in by
     * handPack; it starts minimized as an icon and opens into its panel on a tap.
     */
    @Test
    public void thePackTheFileListsIsServedOnTheMenuAndBoughtOnlyWhenPaid() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        IapOffer offer = null;
        // The loop keeps the last offer whose product id matches.
        for (IapOffer o : IapManager.offers) {
            offer = o.item.productId.equals("axe_starter_pack") ? o : offer;
        }
        assertEquals(PackState.MINIMIZED, offer.item.state); // its icon, on the menu (spot "menu")
        game.saveFrame("served-pack");
        // The icon overlay is a SkeletonButton, and the tap goes to its world's bounding box.
        game.tapBox(((SkeletonButton) offer.overlay).world, "boundingBox");
        game.frames(10);
        assertEquals(PackState.SHOWING, offer.item.state);
        game.saveFrame("served-pack-open");

        tapPanel(game, offer); // billing answers 105: not paid
        assertEquals(PackState.SHOWING, offer.item.state);
        assertEquals(0, Inventory.getCount("axe"));

        BillingManager.setTestPurchase("axe_starter_pack");
        tapPanel(game, offer);
        assertEquals(PackState.PURCHASED, offer.item.state);
        assertEquals(3, Inventory.getCount("axe"));
        // This pack grants 5 stone as well as the 3 axes.
        assertEquals(5, Inventory.getCount("stone"));
    }

    @Test
    public void anUnpaidPackGrantsNothingAndStaysOnOffer() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        DynamicPack pack = handPack("unpaid_pack", "no_axe|3");
        game.frames(10);
        tapOffer(game); // billing answers 105: not paid
        assertEquals(PackState.SHOWING, pack.state);
        assertEquals(0, Inventory.getCount("axe"));
    }

    @Test
    public void aPackWhoseAssetIdIsNullShowsFromTheFilesItSaved() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        // The asset id is the literal string "null", not a Java null; the pack must still reach
        // SHOWING within 120 frames.
        DynamicPack pack = handPackWithAssetId("flat_pack", "null", "no_axe|3");
        game.until(() -> pack.state == PackState.SHOWING, 120); // its panel opens from the pack directory
    }

    @Test
    public void anIconsForcePopUpEntryIsReadForItsSpot() throws Exception {
        JSONObject icon = new JSONObject().put("import_scale", "1").put("scale", "1")
                .put("spot", new JSONArray().put("menu")).put("forcePopUpEveryTime", new JSONArray().put("true"));
        JSONObject json = new JSONObject().put("icon", icon)
                .put("attributes", new JSONObject().put("spot", new JSONArray().put("menu")));
        assertEquals(true, new DynamicPack(json, "force_pack").forcePopUp.get(DynamicPack.getScreenIndex("menu")));
    }
}
