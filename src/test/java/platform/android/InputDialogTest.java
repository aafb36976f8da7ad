/*
 * Opens the prompt through AnalyticsTracker.requestInput, types into the latest AlertDialog's
 * EditText and confirms it. It then reads what onMessage received in a TutorialScreen subclass.
 * That subclass is set as GameManager.currentScene before the request so the answer lands in it.
 */
package platform.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import app.core.AnalyticsTracker;
import app.core.GameHarness;
import app.gameplay.TutorialScreen;
import game.core.GameManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The text prompt: up to 15 characters, handed to the screen that asked under its request id. */
@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    /**
     * Needs a dialog to be showing. Clicking the positive button sends the text, and idling the
     * main looper lets the answer arrive before the caller asserts.
     */
    private static void typeAndConfirm(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTextReachesTheScreenCutTo15Characters() {
        GameHarness game = GameHarness.startAtMenu();
        String[] received = new String[1];
        GameManager.currentScene = new TutorialScreen() {
            @Override
            public void onMessage(int id, String text) {
                received[0] = id + ":" + text;
            }
        };

        AnalyticsTracker.requestInput(89, "Enter Code");
        // The dialog appears through the main looper, so it is idled before getLatestDialog can
        // find it.
        shadowOf(Looper.getMainLooper()).idle();
        typeAndConfirm("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        // The 26 letters are cut to the first 15, A through O, and arrive with the request id 89.
        assertEquals("89:ABCDEFGHIJKLMNO", received[0]);

        // blank text comes as no text
        AnalyticsTracker.requestInput(89, "Enter Code");
        shadowOf(Looper.getMainLooper()).idle();
        typeAndConfirm("   ");
        // Whitespace-only input reaches onMessage as a null text, which the concatenation prints
        // as null.
        assertEquals("89:null", received[0]);
    }
}
