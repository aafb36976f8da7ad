/*
 * Tests AdManager's features through the game harness. It covers the 500-fruit reward for a
 * watched ad, the codes tryShowRewardedVideo returns, reminder notifications after the player
 * leaves, remote config values overriding AdManager's static fields, the sign-in state after
 * launch, an interstitial before level one, and the lack of one after a remove-ads purchase.
 * Several tests set AdManager's static fields directly before starting the game. playLevelOne is
 * the shared path from the menu into level one's GameplayScreen.
 */
package game.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import app.core.GameHarness;
import app.core.StorageManager;
import app.game.progress.FruitCounter;
import app.gameplay.GameplayScreen;
import app.gameplay.LevelSelectIsland;
import app.gameplay.MenuView;
import app.iap.IapManagerTest;
import com.game.platform.ads.TutorialFlags;
import com.game.platform.billing.BillingManager;
import iap.pack.DynamicPack;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ads, rewarded video, remote config, reminders and Play Games sign-in (AdManager). */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void watchAdOnTheMenuGrantsFiveHundredFruits() {
        GameHarness game = GameHarness.startAtMenu();
        int fruits = FruitCounter.fruits;
        game.tap(842, 393); // "Watch ad"
        game.frames(10);
        assertEquals(fruits + 500, FruitCounter.fruits);
        // The new balance is also stored, as a decimal string, under FRUITS.
        assertEquals(String.valueOf(fruits + 500), StorageManager.readValue("FRUITS", null));
    }

    /**
     * The return codes seen here are 0 with ads disabled, 1 with no active network and 3 when the
     * video runs; only the last one grants the 500 fruits.
     */
    @Test
    public void rewardedVideoAnswersAdsOffNoInternetOrShown() {
        GameHarness game = GameHarness.startAtMenu();
        int fruits = FruitCounter.fruits;
        AdManager.adsDisabled = true;
        // try/finally clears the static flag even if the assertion throws.
        try {
            assertEquals(0, AdManager.tryShowRewardedVideo("goldenFruits", false, "ViewMenu", null, null));
        } finally {
            AdManager.adsDisabled = false;
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be put back after the offline check.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(1, AdManager.tryShowRewardedVideo("goldenFruits", false, "ViewMenu", null, null));
        game.frames(5);
        // The offline answer grants nothing, even after five frames.
        assertEquals(fruits, FruitCounter.fruits);

        shadowOf(cm).setActiveNetworkInfo(online);
        assertEquals(3, AdManager.tryShowRewardedVideo("goldenFruits", false, "ViewMenu", null, null));
        game.frames(5);
        assertEquals(fruits + 500, FruitCounter.fruits);
    }

    @Test
    public void remindersArePostedOneTwoAndThreeDaysAfterTheStart() {
        GameHarness game = GameHarness.start();
        // pause().stop() stands for the player leaving the game.
        game.controller.pause().stop(); // the player leaves the game
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int day = 1; day <= 3; day++) {
            // Each pass advances the main looper's clock by 24 hours, so after pass n exactly n
            // notifications should have been posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            assertEquals(day, posted.size());
            assertEquals("Jungle Adventures Run", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        }
    }

    @Test
    public void remoteConfigValuesReplaceTheGamesOwn() {
        // These are set to values that differ from remote_config.properties, so the assertions
        // below can only pass if the remote values replaced them.
        AdManager.soundRunnablesEnabled = false;
        AdManager.interstitialLevelCap = 7;
        AdManager.jumpSoundVolume = 0.5f;
        GameHarness game = GameHarness.start();
        game.frames(2);
        // remote_config.properties: soundRunnables=true, interstitalLevelCap=0, jump_sound_vol=1
        assertEquals(true, AdManager.soundRunnablesEnabled);
        assertEquals(0, AdManager.interstitialLevelCap);
        assertEquals(1f, AdManager.jumpSoundVolume, 0f);
    }

    @Test
    public void playGamesStaysSignedOutAndIsTriedAgainNextLaunch() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        MenuView menu = (MenuView) game.scene();
        // The sign-in slot still shows the "signIn" attachment after launch, so the menu shows the
        // player as signed out.
        assertEquals("signIn", menu.mainPanel.skeleton.findSlot("signIn").getAttachment().getName());
        // only status 3 (turned off for good) would store "false"
        assertNull(StorageManager.readValue("shouldConnectGPGS", null));
    }

    /** Play on the menu, then level 1 on the island; runs until the level's scene is built. */
    private static void playLevelOne(GameHarness game) {
        // From the menu, waits up to 600 frames for the island to be ready, lets 10 more frames
        // pass, then taps the first level button at its skeleton's position in HUD coordinates.
        game.tap(640, 349); // "Play"
        game.until(() -> game.scene() instanceof LevelSelectIsland && ((LevelSelectIsland) game.scene()).ready, 600);
        game.frames(10);
        e.c.a.m level = ((LevelSelectIsland) game.scene()).levelButtons[0].animator.skeleton;
        game.tapHud(level.getX(), level.getY());
        game.until(() -> game.scene() instanceof GameplayScreen, 100);
    }

    @Test
    public void anInterstitialShowsBeforeALevelThenTheLevelOpens() {
        GameHarness game = GameHarness.startAtMenu();
        playLevelOne(game);
        // The "start" interstitial ran before the level; "middle" is only queued.
        assertTrue(TutorialFlags.wasShown("start"));
        assertFalse(TutorialFlags.wasShown("middle")); // requested for the next level, not shown at once
        // 500 is the scene id AdManager recorded last.
        assertEquals(500, AdManager.lastSceneId);
    }

    @Test
    public void aPlayerWhoBoughtRemoveAdsGetsNoInterstitial() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        // Gets a pack with the id "no_ads_pack" whose content is "removeAds|1".
        DynamicPack pack = IapManagerTest.handPack("no_ads_pack", "removeAds|1");
        game.frames(5);
        // Marks the pack as bought; performDefaultAction(true) then runs on
        // DynamicPack.activeThread, and join() waits for it before frames advance.
        BillingManager.setTestPurchase("no_ads_pack");
        pack.performDefaultAction(true);
        DynamicPack.activeThread.join();
        game.frames(5);
        // Closes the thank-you dialog so the menu takes taps again.
        game.tap(640, 433); // the thank-you dialog's OK
        game.frames(10);
        playLevelOne(game);
        assertTrue(AdManager.adsShownNow); // i.e. ads off
        // No "start" interstitial was shown on the way into the level.
        assertFalse(TutorialFlags.wasShown("start"));
    }
}
