/*
 * Keeps a daily pack's terms, sets defaults from item info when built, and lets a saved
 * pipe-separated record override them when cached info loads. Buying writes that record with a
 * timestamp and schedules a reminder notification after the delay until the next day; loading an
 * existing record reschedules it when the saved time is behind now. The static dayMillis holds the
 * last delay computed and is shared by every instance.
 */
package app.offers;

import app.core.StorageManager;
import app.core.AnalyticsTracker;
import app.game.progress.FruitCounter;
import com.game.platform.utils.notifications.NotificationScheduler;
import e.b.a.y.n;

import java.util.regex.Pattern;

public class DailyPack extends ShopItem {
    /**
     * Starts at one day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, and is overwritten by
     * both loadRecord and saveRecord.
     */
    public static long dayMillis = 86400000L;
    public boolean recorded;
    public int days;
    public int amountPerDay;
    public int currency;

    public DailyPack(String itemKey, int screenType, n json) {
        super(itemKey, screenType);
        activate();
        n info = json.m("itemInfo");
        this.days = Integer.parseInt(info.x("days"));
        this.amountPerDay = Integer.parseInt(info.x("amountToGiveEachDay"));
        this.currency = FruitCounter.platformOf(info.x("currency"));
    }

    public final void loadRecord() {
        String record = StorageManager.readValue("Record_" + this.itemKey, null);
        if (record != null) {
            this.recorded = true;
            // Pattern.quote is needed because split takes a regex in which a bare | matches the
            // empty string and would split between every character.
            String[] split = record.split(Pattern.quote("|"));
            this.days = Integer.parseInt(split[0]);
            this.currency = Integer.parseInt(split[1]);
            this.amountPerDay = Integer.parseInt(split[2]);
            // Reschedules only when between() of the saved timestamp and now is positive; the
            // last-time save below runs for any record found.
            if (((int) AnalyticsTracker.between(split[3], AnalyticsTracker.now())) > 0) {
                dayMillis = Long.parseLong(DurationUtil.timeUntilNextDay());
                NotificationScheduler.schedule(AnalyticsTracker.itemKey("dailyPack"), (int) dayMillis, "Jungle Adventures Run", "Your daily pack is ready to claim!");
                StorageManager.writeValue("daily_pack_scheduled", "true");
            }
            AnalyticsTracker.saveTime(AnalyticsTracker.lastTimeKey(), AnalyticsTracker.now());
        }
    }

    public void saveRecord() {
        this.recorded = true;
        AnalyticsTracker.saveTime(AnalyticsTracker.lastTimeKey(), AnalyticsTracker.now());
        // Stored as days|currency|amountPerDay|timestamp
        StorageManager.writeValue("Record_" + this.itemKey, this.days + "|" + this.currency + "|" + this.amountPerDay + "|" + AnalyticsTracker.timestamp());
        dayMillis = Long.parseLong(DurationUtil.timeUntilNextDay());
        NotificationScheduler.schedule(AnalyticsTracker.itemKey("dailyPack"), (int) dayMillis, "Jungle Adventures Run", "Your daily pack is ready to claim!");
        StorageManager.writeValue("daily_pack_scheduled", "true");
    }

    @Override
    public void loadCachedInfo() {
        super.loadCachedInfo();
        loadRecord();
    }

    @Override
    public void markPurchased() {
        saveRecord();
    }
}
