/*
 * Decides whether a daily reward is scheduled by comparing the stored last access date with today
 * through AnalyticsTracker. It keeps the seven-character day record and the reward keys in
 * StorageManager. checkDailyReward is the entry point, and resetRewards wipes the stored REWARD_1
 * to REWARD_7 entries and writes back a zeroed record and today's date.
 */
package app.reward;

import app.core.AnalyticsTracker;
import app.core.StorageManager;
import app.offers.DurationUtil;
import game.assets.AdManager;

/**
 * Persists and evaluates day streak rewards.
 * <p>
 * The tracker stores a 7 character record of days, reset to all "0".
 */
public class RewardTracker {
    /**
     * Record read from RECORD_OF_DAYS, with seven 0 characters as the default.
     */
    public static String daysRecord = "";
    public static String lastDate = "";
    public static String today = "";
    /**
     * True when the last check found a day not yet handled; the same check also stores
     * daily_reward_scheduled as true.
     */
    public static boolean rewardScheduled;

    public static void resetState() {
        daysRecord = "";
        lastDate = "";
        today = "";
        rewardScheduled = false;
    }

    /**
     * Resets the record first, so seven zeros are the default when RECORD_OF_DAYS is absent. A new
     * day, as judged by isNewDay, stores today and schedules a reward, and the same date schedules
     * nothing. Any other date also schedules one, after first calling resetRewards when AdManager
     * is not initialized.
     */
    public static void checkDailyReward() {
        resetDaysRecord();
        today = AnalyticsTracker.getTodayString();
        lastDate = StorageManager.readValue("LAST_DATE_APP_ACCESSED", AnalyticsTracker.getDefaultDate());
        daysRecord = StorageManager.readValue("RECORD_OF_DAYS", daysRecord);

        if (AnalyticsTracker.isNewDay(lastDate)) {
            StorageManager.writeValue("LAST_DATE_APP_ACCESSED", today);
            int lastDayClaimed = daysRecord.lastIndexOf("1");
            rewardScheduled = true;
            long time = Long.parseLong(DurationUtil.timeUntilNextDay());
            StorageManager.writeValue("daily_reward_scheduled", "true");

        }else{

            if(lastDate.equals(today)){
                int lastDayClaimed = daysRecord.lastIndexOf("1");
                StorageManager.writeValue("LAST_DATE_APP_ACCESSED", lastDate);
                rewardScheduled = false;

            }else if(!lastDate.equals(today)){
                if(!AdManager.initialized) {

                    resetRewards();
                }
                rewardScheduled = true;
                int lastDayClaimed = daysRecord.lastIndexOf("1");
                long time = Long.parseLong(DurationUtil.timeUntilNextDay());
                StorageManager.writeValue("daily_reward_scheduled", "true");
            }else{
                rewardScheduled = false;
                resetRewards();
            }
        }
    }

    /**
     * Builds "0000000" by appending one character per day.
     */
    public static void resetDaysRecord() {
        daysRecord = "";
        for (int i = 0; i < 7; i++) {
            daysRecord += "0";
        }
    }

    /**
     * Removes only the REWARD_1 to REWARD_7 keys that currently exist.
     */
    public static void resetRewards() {
        for (int i = 1; i <= 7; i++) {
            if (StorageManager.readValue("REWARD_" + i, null) != null) {
                StorageManager.removeValue("REWARD_" + i);
                StorageManager.readValue("REWARD_" + i, "NOT_FOUND");
            }
        }
        resetDaysRecord();
        lastDate = today;
        StorageManager.writeValue("RECORD_OF_DAYS", daysRecord);
        StorageManager.writeValue("LAST_DATE_APP_ACCESSED", lastDate);
    }

    public static void clearHooks() {
    }
}
