package app.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.core.StorageManager;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import app.hud.containers.QuickShopHud;
import com.badlogic.gdx.math.Vector3;
import game.core.GameManager;
import game.core.Vec3;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quick shop of a level's HUD: its slots on screen, stock used, fruits spent, too few refused. */
@RunWith(RobolectricTestRunner.class)
public class QuickShopTest {

    /** Taps a quick-shop slot where the HUD shows it, after checking it lies on the screen. */
    static void tapSlot(GameHarness game, String id) {
        Vec3 slot = QuickShopHud.slotPositions.get(id);
        Vector3 right = new Vector3(slot.x + 45, slot.y, 0).prj(GameManager.gameView.hudCamera.f); // drawn 90 wide
        assertTrue(id + " off the screen", right.a <= 1);
        game.tapHud(slot.x, slot.y);
        game.frames(5);
    }

    @Test
    public void inLevel2EverySlotCanBeTappedAndBuysWithFruits() throws Exception {
        GameHarness.seed("FRUITS", "400");
        GameHarness game = GameHarness.startInLevel(2);
        game.saveFrame("level2_quickshop");
        int fruits = FruitCounter.getFruits(); // 400, and fruits an earlier level left counted (Fruit.collectedCount)

        tapSlot(game, "1UP_QS"); // the one in stock is used first
        assertEquals(6, SaveManager.getLives());
        assertEquals("0", StorageManager.readValue("ONE_QS", null));
        tapSlot(game, "1UP_QS"); // then one is bought: 300 fruits
        assertEquals(fruits - 300, FruitCounter.getFruits());
        assertEquals(7, SaveManager.getLives());

        tapSlot(game, "axe_QS");
        assertEquals(5, Inventory.getCount("axe"));
        tapSlot(game, "axe_QS"); // 200 fruits: too few, a fruit pack is offered instead
        assertEquals(2034, ShopTest.dialog(game, 2034).sceneId);
        assertEquals(fruits - 300, FruitCounter.getFruits());
        assertEquals(5, Inventory.getCount("axe"));

        tapSlot(game, "fullHealth_QS"); // health is full: refused, the stock is kept
        assertEquals(1, SaveManager.fullHealthQsCount);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
