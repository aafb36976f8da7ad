package app.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.core.StorageManager;
import app.gameplay.MenuView;
import app.screen.levelclear.LimitedTimerOfferScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Limited-time packs (PackManager, Countdown, PackOffer, LimitedTimerOfferScreen). */
@RunWith(RobolectricTestRunner.class)
public class PackManagerTest {

    @Test
    public void aTimedOfferRunsOutThenItsLastChanceIsTurnedDown() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        // the game holds no pack catalogue: a pack is handed to its lists the way addActivePack takes one
        Countdown pack = new Countdown();
        pack.description = "STARTER_DEAL";
        pack.label = "starterPack";
        pack.duration = 2 * 3600 * 1000L;
        PackManager.packsByName.put(pack.description, pack);
        pack.reset();
        PackManager.addActivePack(pack.description);
        PackManager.showBestPack();
        game.frames(30);
        game.saveFrame("limited-offer");
        assertSame(LimitedTimerOfferScreen.getInstance(), MenuView.activeOverlay);
        assertTrue(PackManager.activePacks.contains(pack)); // still running: no last chance yet
        assertEquals("STARTER_DEAL|" + pack.endTime, StorageManager.readValue("ACTIVE_PACK", null));

        pack.endTime = System.currentTimeMillis() - 1; // its time is up
        game.frames(2);
        assertFalse(PackManager.activePacks.contains(pack));
        assertTrue(PackManager.lastChancePacks.contains(pack));
        assertEquals("", StorageManager.readValue("ACTIVE_PACK", null));
        assertTrue(StorageManager.readValue("LAST_CHANCE_PACK", "").startsWith("STARTER_DEAL|"));

        game.tap(100, 650); // outside the offer: "LAST CHANCE ... turn it down?" (dialog 5656)
        game.tap(528, 453); // Yes
        game.frames(30);
        assertEquals("", StorageManager.readValue("LAST_CHANCE_PACK", null));
        assertEquals("STARTER_DEAL,", StorageManager.readValue("EXPIRE_PACK", null));
        assertTrue(PackManager.expiredPacks.contains(pack));
        assertEquals(0, PackManager.lastChancePacks.size());
    }
}
