/*
 * Starts at the main menu for each test and taps its hit-test boxes as a player would, checking
 * scene changes, settings, links and a character purchase. Boxes in the settings column are tapped
 * only after the panel reaches its open frame, and each step waits on a flag or frame before the
 * next tap, since effects show up over later frames. Stored values are read back through
 * StorageManager to prove they were written, and Robolectric's record of started activities shows
 * which links fired.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import app.core.GameHarness;
import app.core.StorageManager;
import app.game.progress.FruitCounter;
import app.game.progress.SaveManager;
import app.offers.Shop;
import app.offers.ShopScreen;
import com.engine.services.App;
import game.assets.AudioManager;
import game.assets.Ids;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The main menu and its settings column, used as a player does. */
@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {

    @Test
    public void helpAndShopOpenTheirScreens() {
        GameHarness game = GameHarness.startAtMenu();
        MenuView first = (MenuView) game.scene();

        game.tapBox(first.mainHitTester, "helpBox");
        game.until(() -> game.scene() instanceof TutorialScreen, 200);
        assertEquals(504, game.scene().sceneId);
        game.key(KeyEvent.KEYCODE_BACK);
        game.until(() -> game.scene() instanceof MenuView, 200);
        // After going back, the current scene is fetched again and given five frames before its
        // shop box is tapped.
        MenuView menu = (MenuView) game.scene();
        game.frames(5);

        game.tapBox(menu.shopHitTester, "shopBox");
        game.until(() -> game.scene() instanceof ShopScreen, 200);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void settingsTurnSoundMusicAndVibrationOff() {
        GameHarness game = GameHarness.startAtMenu();
        MenuView menu = (MenuView) game.scene();
        assertTrue(AudioManager.isPlaying());

        game.tapBox(menu.menuHitTester, "settingsBox");
        game.until(() -> menu.menuPanel.frame == Ids.MenuIds.settingsOpen, 120);
        game.tapBox(menu.menuHitTester, "soundBox");
        // Each toggle is awaited through SaveManager before the next box is tapped.
        game.until(() -> !SaveManager.isSfxEnabled(), 120);
        game.tapBox(menu.menuHitTester, "musicBox");
        game.until(() -> !SaveManager.isMusicEnabled(), 120);
        assertEquals("musicOff", menu.menuPanel.skeleton.findSlot("music").getAttachment().getName()); // shown after one tap
        game.tapBox(menu.menuHitTester, "vibrationBox");
        game.until(() -> !SaveManager.isVibrationEnabled(), 120);

        // Turning sound and music off must reach the engine's flag and stop playing audio, and
        // each of the three settings is stored as the string "false".
        assertFalse(App.sfxEnabled);
        assertFalse(AudioManager.isPlaying());
        assertEquals("false", StorageManager.readValue("storageSFX", null));
        assertEquals("false", StorageManager.readValue("storageMusic", null));
        assertEquals("false", StorageManager.readValue("storageVibration", null));
    }

    @Test
    public void storedSettingsAreKeptOnTheNextStart() {
        // Only sound and music are seeded off; the slot attachment names then show that the menu
        // draws its off state from the stored values at start.
        GameHarness.seed("storageSFX", "false");
        GameHarness.seed("storageMusic", "false");
        GameHarness game = GameHarness.startAtMenu();
        MenuView menu = (MenuView) game.scene();

        assertFalse(SaveManager.isSfxEnabled());
        assertFalse(AudioManager.isPlaying());
        assertEquals("soundOff", menu.menuPanel.skeleton.findSlot("sound").getAttachment().getName());
        assertEquals("musicOff", menu.menuPanel.skeleton.findSlot("music").getAttachment().getName());
    }

    @Test
    public void settingsLinksOpenMailAndPagesOnceEveryThreeSeconds() {
        GameHarness game = GameHarness.startAtMenu();
        MenuView menu = (MenuView) game.scene();
        ShadowActivity activity = shadowOf(game.launcher);
        game.tapBox(menu.menuHitTester, "settingsBox");
        game.until(() -> menu.menuPanel.frame == Ids.MenuIds.settingsOpen, 120);

        game.tapBox(menu.menuHitTester, "feedbackBox");
        // Waiting for the open frame after the mail tap has the panel back in its open state
        // before the social links are tapped.
        game.until(() -> menu.menuPanel.frame == Ids.MenuIds.settingsOpen, 120);
        Intent mail = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        game.tapBox(menu.menuHitTester, "facebookBox");
        // a second social link within 3 s of the first is ignored
        game.tapBox(menu.menuHitTester, "twitterBox");
        game.until(() -> menu.menuPanel.frame == Ids.MenuIds.settingsOpen, 120);
        assertTrue(activity.getNextStartedActivity().getDataString().contains("facebook"));
        // Two social taps started only one activity: once the first intent is taken, nothing is
        // left.
        assertNull(activity.getNextStartedActivity());
        // The test waits for the menu's idle timer to stop before tapping again; after that the
        // same box opens its page.
        game.until(() -> !menu.idleTimer.isRunning(), 200);
        game.tapBox(menu.menuHitTester, "twitterBox");
        game.until(() -> menu.menuPanel.frame == Ids.MenuIds.settingsOpen, 120);
        assertTrue(activity.getNextStartedActivity().getDataString().contains("twitter"));
    }

    @Test
    public void aLockedCharacterIsBoughtWithFruitsThenSelected() {
        GameHarness.seed("FRUITS", "6000");
        GameHarness game = GameHarness.startAtMenu();
        MenuView menu = (MenuView) game.scene();
        assertFalse(Shop.isItemActive("paddu"));

        game.tapBox(menu.padduHitTester, "goldBox");
        game.frames(5);
        assertTrue(Shop.isItemActive("paddu"));
        // The balance must drop by exactly the item's cost, e.g. a cost of 5000 would leave 1000
        // of the seeded 6000.
        assertEquals(6000 - (int) Shop.getCost("paddu", 100, 1), FruitCounter.getFruits());
        // Buying does not select the character; selection takes a second tap on the character's
        // own box, made once the menu's modeDirty flag is set, and is then saved under
        // SAVED_CHARACTER.
        assertTrue(SaveManager.selectedCharacter != SaveManager.CharacterType.paddu);

        game.until(() -> menu.modeDirty, 120);
        game.tapBox(menu.padduHitTester, "padduBox");
        assertEquals(SaveManager.CharacterType.paddu, SaveManager.selectedCharacter);
        assertEquals("paddu", StorageManager.readValue("SAVED_CHARACTER", null));
    }
}
