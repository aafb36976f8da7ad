/*
 * Tests the daily reward check by putting the last-access date and the day record in storage,
 * either seeded before a start or written before a direct call to checkDailyReward. Each test then
 * reads rewardScheduled and the stored values. A start the day after shows the reward and keeps
 * the record. A second check that same day, or a last access of today, schedules nothing. A gap of
 * two days schedules the reward, resets the record to seven zeros, stores today's date and removes
 * REWARD_2.
 */
package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.core.StorageManager;
import app.gameplay.MenuView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily reward: a run of days played, checked at every start (RewardTracker.checkDailyReward). */
@RunWith(RobolectricTestRunner.class)
public class RewardTrackerTest {

    /**
     * Counts back from the current local time, so 0 gives today and 1 gives yesterday, rolling
     * across month and year ends. The yyyy-MM-dd form is compared against the date the start
     * stores.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    @Test
    public void playingTheDayAfterShowsTheDailyRewardOnTheMenu() {
        GameHarness.seed("LAST_DATE_APP_ACCESSED", daysAgo(1));
        GameHarness.seed("RECORD_OF_DAYS", "1100000");
        GameHarness game = GameHarness.startAtMenu();
        assertTrue(((MenuView) game.scene()).dailyRewardVisible);
        assertEquals("true", StorageManager.readValue("daily_reward_scheduled", null));
        // The start the day after leaves the record exactly as seeded.
        assertEquals("1100000", StorageManager.readValue("RECORD_OF_DAYS", null));
    }

    @Test
    public void theDayAfterCountsAsPlayedSoALaterStartThatDayGivesNoSecondReward() {
        GameHarness.seed("LAST_DATE_APP_ACCESSED", daysAgo(1));
        GameHarness.startAtMenu();
        // The start itself stores today's date, so the direct check below counts as a second start
        // on the same day.
        assertEquals(daysAgo(0), StorageManager.readValue("LAST_DATE_APP_ACCESSED", null));
        RewardTracker.checkDailyReward(); // the game started again later that day
        assertFalse(RewardTracker.rewardScheduled);
    }

    @Test
    public void aSecondStartTheSameDayOrAMissedDayGivesNoStreak() {
        GameHarness.start();
        // the same day again: nothing to claim
        StorageManager.writeValue("LAST_DATE_APP_ACCESSED", daysAgo(0));
        StorageManager.writeValue("RECORD_OF_DAYS", "1100000");
        RewardTracker.checkDailyReward();
        assertFalse(RewardTracker.rewardScheduled);
        assertEquals("1100000", StorageManager.readValue("RECORD_OF_DAYS", null));

        // a day missed: the run starts over from today
        StorageManager.writeValue("LAST_DATE_APP_ACCESSED", daysAgo(2));
        // A claimed mark is set here so that its removal below shows that a missed day also clears
        // claimed rewards.
        StorageManager.writeValue("REWARD_2", "claimed");
        RewardTracker.checkDailyReward();
        assertTrue(RewardTracker.rewardScheduled);
        assertEquals("0000000", StorageManager.readValue("RECORD_OF_DAYS", null));
        assertEquals(daysAgo(0), StorageManager.readValue("LAST_DATE_APP_ACCESSED", null));
        assertNull(StorageManager.readValue("REWARD_2", null));
    }
}
