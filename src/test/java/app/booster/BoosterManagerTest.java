/*
 * Tests BoosterManager from the menu in two ways: activating and deactivating boosters switches
 * the Inventory bonus values, and a random pick never returns a booster the player already owns
 * through a bought pack.
 */
package app.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.game.progress.Inventory;
import app.iap.IapManagerTest;
import app.offers.Shop;
import com.game.platform.billing.BillingManager;
import iap.pack.DynamicPack;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Booster logic (BoosterManager, jsonFiles/booster.json); the booster screen in a level is the level path's. */
@RunWith(RobolectricTestRunner.class)
public class BoosterManagerTest {

    @Test
    public void boostersLoadAtStartAndSwitchTheirEffectsOnAndOff() {
        GameHarness.startAtMenu();
        // The count is read before any activation, right after the menu starts.
        assertEquals(18, BoosterManager.boosterCount);
        assertEquals("Fruits count double.", BoosterManager.getIcon("doubleFruits"));
        BoosterManager.activate("doubleFruits");
        BoosterManager.activate("doubleApples");
        // With both boosters on, both values read 2; deactivateAll sets both back to 1 and
        // activatedCount to 0.
        assertEquals(2, Inventory.bonusMultiplier);
        assertEquals(2, Inventory.bonusLevel);
        assertTrue(BoosterManager.isActive("doubleFruits"));

        BoosterManager.deactivateAll();
        assertEquals(1, Inventory.bonusMultiplier);
        assertEquals(1, Inventory.bonusLevel);
        assertFalse(BoosterManager.isActive("doubleFruits"));
        assertEquals(0, BoosterManager.activatedCount);
    }

    @Test
    public void aRandomBoosterIsNeverOneThePlayerAlreadyOwns() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        // IapManagerTest.handPack makes a DynamicPack named damage_pack that carries doubledamage.
        DynamicPack pack = IapManagerTest.handPack("damage_pack", "doubledamage|1");
        game.frames(5);
        // The test purchase is registered before performDefaultAction(true) starts buying the
        // pack.
        BillingManager.setTestPurchase("damage_pack");
        pack.performDefaultAction(true);
        // Joining the pack's thread waits for the purchase to finish, so Shop sees doubledamage as
        // active before the picks.
        DynamicPack.activeThread.join();
        game.frames(5);
        assertTrue(Shop.isItemActive("doubledamage"));
        // the pool holds 12 names, doubledamage twice; each pick draws at least one, so 12 picks see both
        for (int i = 0; i < 12; i++) {
            assertNotEquals("doubledamage", BoosterManager.pickRandomBooster(false));
        }
    }
}
