package app.game.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.core.CustomMap;
import app.core.GameHarness;
import app.game.pickup.Fruit;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bag's rules: the weapon cycle only visits bags that hold something, a checkpoint's snapshot puts the bag back,
 * and fruits given during a level reach the wallet once.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    @Test
    public void theWeaponCycleSkipsEmptyBags() {
        GameHarness.seed("BAG_axe", "3");
        GameHarness.seed("BAG_stone", "0");
        GameHarness.seed("BAG_bolas", "1");
        GameHarness.seed("CURRENT_WEAPON", "bolas");
        GameHarness.startAtMenu(); // the splash loads the saved bag
        assertFalse(Inventory.items.contains("stone"));
        assertEquals("bolas", Inventory.getCurrentItemName());
        String[] visited = new String[4];
        for (int i = 0; i < visited.length; i++) {
            Inventory.cycleWeapon(1);
            visited[i] = Inventory.getCurrentItemName();
        }
        assertEquals(Arrays.asList("axe", "bolas", "axe", "bolas"), Arrays.asList(visited));

        Inventory.consumeOne("bolas"); // the last one thrown: its bag leaves the cycle
        assertEquals("axe", Inventory.getCurrentItemName());
        Inventory.cycleWeapon(1);
        assertEquals("axe", Inventory.getCurrentItemName());
        Inventory.cycleWeapon(-1);
        assertEquals("axe", Inventory.getCurrentItemName());
        assertEquals(Arrays.asList("axe"), Arrays.asList(Inventory.items.toArray()));
    }

    @Test
    public void aCheckpointSnapshotPutsTheBagBack() {
        GameHarness.seed("BAG_axe", "3");
        GameHarness.seed("CURRENT_WEAPON", "axe");
        GameHarness.startAtMenu();
        CustomMap<String, Integer> snapshot = new CustomMap<>();
        Inventory.fillCounts(snapshot); // as CheckPoint takes it when the hero passes
        Inventory.consumeOne("axe");
        Inventory.collect("stone", 5, null); // picked up after the checkpoint
        assertEquals(5, Inventory.getCount("stone"));

        Inventory.restore(snapshot); // the respawn (GameplayScreen.startLevel)
        assertEquals(3, Inventory.getCount("axe"));
        assertEquals("0", Inventory.bagCounts.get("stone"));
        assertEquals(Arrays.asList("axe"), Arrays.asList(Inventory.items.toArray()));
    }

    @Test
    public void aPickupAddsToTheBagAfterAnEmptyPickup() {
        GameHarness.seed("BAG_axe", "3");
        GameHarness.seed("CURRENT_WEAPON", "axe");
        GameHarness.startAtMenu();
        Inventory.collect("stone", 0, null); // an empty pickup of a bag not held: nothing is selected
        Inventory.collect("axe", 2, null);
        assertEquals("5", Inventory.bagCounts.get("axe"));
    }

    @Test
    public void fruitsGivenDuringALevelAreBankedOnce() {
        GameHarness.startAtMenu();
        int wallet = FruitCounter.getFruits(), earned = Fruit.pendingCount;
        Fruit.collectedCount = 3; // three fruits picked up in the level, banked at its end
        Inventory.addScore(50, null); // a jackpot's 50: paid at once
        assertEquals(wallet + 50, FruitCounter.getFruits());

        Fruit.resetCollectedCount(); // the level-clear screen banks the level's fruits
        assertEquals(wallet + 53, FruitCounter.getFruits());
        assertEquals(earned + 53, Fruit.pendingCount); // what the level-clear screen shows and FRUITS_COLLECTED records
    }
}
