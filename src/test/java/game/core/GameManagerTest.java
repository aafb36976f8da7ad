/*
 * Drives GameManager through the harness: the guard flags around its user-selection path, and the
 * device UUID it builds from the first input. A dialog answer with an empty argument array is sent
 * twice: unguarded, so the exception reaches the test, then guarded, so it is caught, logged to
 * Crashlytics and added to the harness errors while the game keeps running. The UUID tests rely on
 * appendInput adding the digits of both of its numbers to a static buffer, with storage happening
 * once the buffer grows past 13 characters.
 */
package game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;
import app.core.AnalyticsTracker;
import app.core.GameHarness;
import app.core.StorageManager;
import app.gameplay.SplashScreen;
import e.f.d.l.FirebaseCrashlytics;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {

    @Test
    public void aGuardedEntryPointReportsItsCrashAndTheGameGoesOn() {
        GameHarness game = GameHarness.start();
        // the ad SDK asks for the guards again (CrashSaviourListener.a): none is configured, so none is on
        game.launcher.gameView.screen.a();
        // There are 17 guard flags, and USER_SELECTION_GUARD indexes the one for the
        // user-selection path.
        assertEquals(17, GameManager.guardFlags.length);
        assertFalse(GameManager.guardFlags[GameManager.USER_SELECTION_GUARD]);
        // a fruit-pack answer (dialog 2034, choice 0 buys choices[0]) that came without its pack
        try {
            // With no guard, the exception propagates straight to the caller, and fail() catches
            // the case where nothing is thrown.
            game.launcher.gameView.forwardToScreenArgs(2034, 0, new String[0]);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }

        // The flag is set directly, so the same call is now caught: the exception becomes the
        // newest harness error, and the newest Crashlytics log line names the entry point.
        GameManager.guardFlags[GameManager.USER_SELECTION_GUARD] = true;
        game.launcher.gameView.forwardToScreenArgs(2034, 0, new String[0]);
        List<Throwable> errors = game.errors();
        assertTrue(errors.get(errors.size() - 1) instanceof ArrayIndexOutOfBoundsException);
        List<String> logs = FirebaseCrashlytics.getInstance().logs;
        assertEquals("GameManager->userSelectionReceived", logs.get(logs.size() - 1));
        // After five frames, the scene must still be the splash screen.
        game.frames(5);
        assertTrue(game.scene() instanceof SplashScreen);
    }

    @Test
    public void theFirstKeysMakeTheDeviceUuid() {
        GameHarness game = GameHarness.start();
        // Each key adds its code twice, once for each argument passed to appendInput.
        game.key(KeyEvent.KEYCODE_DPAD_RIGHT); // 117, twice: "117117"
        game.key(KeyEvent.KEYCODE_A);          // "150150": 12 characters, not yet
        // 12 characters are below the threshold, so nothing has been stored yet.
        assertNull(StorageManager.readValue("UUID", null));
        game.key(KeyEvent.KEYCODE_SPACE);      // "176176": 18
        // At 18 characters, the UUID is computeUuid of the whole buffer.
        String uuid = AnalyticsTracker.computeUuid("117117150150176176");
        assertEquals(uuid, StorageManager.readValue("UUID", null));
        // made once: later input changes nothing
        game.key(KeyEvent.KEYCODE_B);
        assertEquals(uuid, StorageManager.readValue("UUID", null));
    }

    @Test
    public void theUuidNeedsMoreThanThirteenCharacters() {
        GameManager manager = GameHarness.start().launcher.gameView.screen;
        // 7 digits plus 6 digits make 13 characters, which is not yet enough.
        manager.appendInput(1234567, 123456);
        assertFalse(GameManager.uuidStored);
        // Adding "12" makes 15 characters, over the threshold, so the UUID is stored from
        // "123456712345612".
        manager.appendInput(1, 2);
        assertEquals(AnalyticsTracker.computeUuid("123456712345612"), StorageManager.readValue("UUID", null));
        // a UUID kept from an earlier run: nothing is collected
        GameManager.inputBuffer = "";
        new GameManager().appendInput(123456789, 123456789);
        assertEquals("", GameManager.inputBuffer);
    }
}
