/*
 * Checks the daily fruit pack's saved record and its reminder. A record seeded from two days back
 * is loaded at start, marks the pack as recorded and schedules a reminder. Robolectric's shadow
 * NotificationManager must hold that reminder after a day of main-looper time. Buying a handed
 * pack whose output is dailyFruitPack|1 must write a fresh record and set the same scheduled flag.
 */
package app.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import app.core.GameHarness;
import app.core.StorageManager;
import app.iap.IapManagerTest;
import com.game.platform.billing.BillingManager;
import iap.pack.DynamicPack;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily fruit pack's record (DailyPack.loadRecord/saveRecord) and its "ready to claim" reminder. */
@RunWith(RobolectricTestRunner.class)
public class DailyPackTest {

    /**
     * One day in milliseconds: 24 * 3600 = 86400, and multiplying by 1000L makes the product a
     * long, 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void aRecordFromAnEarlierDayRemindsThePlayerAtTheNextLaunch() {
        // saved when the pack was bought, two days ago: days|currency|amountPerDay|time
        GameHarness.seed("Record_dailyFruitPack", "7|1|300|" + (System.currentTimeMillis() - 2 * DAY));
        GameHarness game = GameHarness.startAtMenu();
        DailyPack pack = (DailyPack) Shop.getItem("dailyFruitPack");
        assertTrue(pack.recorded);
        assertEquals("true", StorageManager.readValue("daily_pack_scheduled", null));

        // Pausing and then stopping the controller sends the game to the background before the
        // looper is advanced.
        game.controller.pause().stop(); // the player leaves; by the next midnight the reminder is up
        // Advances the main looper a full day so that a delayed reminder gets posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean ready = false;
        // Scans every posted notification for the reminder text rather than assuming it is the
        // only one.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            ready |= "Your daily pack is ready to claim!".equals(n.extras.getString(Notification.EXTRA_TEXT));
        }
        assertTrue(ready);
    }

    @Test
    public void buyingTheDailyPackRecordsItAndSchedulesItsReminder() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        DynamicPack offer = IapManagerTest.handPack("daily_offer", "dailyFruitPack|1");
        game.frames(5);
        BillingManager.setTestPurchase("daily_offer");
        // Starts the purchase directly instead of tapping the panel; it runs on the action thread,
        // which is joined before the record is read.
        offer.performDefaultAction(true);
        DynamicPack.activeThread.join();
        game.frames(5);
        DailyPack pack = (DailyPack) Shop.getItem("dailyFruitPack");
        assertTrue(pack.recorded);
        // The record is days|currency|amountPerDay|time, and its first three fields must read
        // 7|1|300.
        String[] record = StorageManager.readValue("Record_dailyFruitPack", "").split("\\|");
        assertEquals("7|1|300", record[0] + "|" + record[1] + "|" + record[2]);
        // The saved time must be within a minute of now, so it was written at purchase.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(record[3])) < 60000);
        assertEquals("true", StorageManager.readValue("daily_pack_scheduled", null));
    }
}
