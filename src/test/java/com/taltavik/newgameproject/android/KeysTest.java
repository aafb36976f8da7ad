/*
 * Tests the device's back and home keys on the menu. tapAnswer taps one button of an open dialog
 * and waits until the scene has no listeners left, that is, until the dialog has closed. In the
 * back test, back opens a quit dialog; a second back is ignored; "No" keeps the menu, and "Yes"
 * finishes the activity. In the home test, a close-system-dialogs broadcast with reason "homekey"
 * stands for the Home key, and the test then reads the pending analytics report for the
 * HomePressed event.
 */
package com.taltavik.newgameproject.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import analytics.AnalyticsAgent;
import android.content.Intent;
import android.view.KeyEvent;
import app.core.GameHarness;
import app.gameplay.MenuView;
import game.ui.dialog.DialogBox;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device's back and home keys while the game runs. */
@RunWith(RobolectricTestRunner.class)
public class KeysTest {

    /**
     * Taps at the origin of the button's bounds in HUD coordinates, then waits up to 60 frames
     * until there is no scene or the scene has no listeners.
     */
    private static void tapAnswer(GameHarness game, DialogBox dialog, int answer) {
        game.tapHud(dialog.buttons[answer].bounds.getX(), dialog.buttons[answer].bounds.getY());
        game.until(() -> game.scene() == null || game.scene().getListeners().size() == 0, 60);
    }

    @Test
    public void backOnTheMenuAsksBeforeQuitting() {
        GameHarness game = GameHarness.startAtMenu();

        game.key(KeyEvent.KEYCODE_BACK);
        DialogBox quit = (DialogBox) game.scene().getListeners().get(0);
        assertEquals(2011, quit.sceneId);
        // while a dialog is open, back does nothing more
        game.key(KeyEvent.KEYCODE_BACK);
        // Still exactly one listener: the second back press did not open another dialog.
        assertEquals(1, game.scene().getListeners().size());

        tapAnswer(game, quit, 1); // No
        game.frames(5);
        assertTrue(game.scene() instanceof MenuView);
        assertFalse(game.launcher.isFinishing());

        game.key(KeyEvent.KEYCODE_BACK);
        tapAnswer(game, (DialogBox) game.scene().getListeners().get(0), 0); // Yes
        game.frames(2);
        assertTrue(game.launcher.isFinishing());
    }

    @Test
    public void theHomeKeyIsReportedWithTheScreenItLeft() throws Exception {
        GameHarness game = GameHarness.startAtMenu();

        game.launcher.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        game.frames(1);
        // get() returns only once this empty task has run on the analytics executor, so the event
        // logged during the frame is written before the report is read.
        AnalyticsAgent.logExecutor.submit(() -> { }).get();

        JSONObject home = null;
        // Keeps the last HomePressed line. If there is none, home stays null and the assertion
        // below fails with a NullPointerException.
        for (String line : AnalyticsAgent.buildPendingReport().split("\n")) {
            if (line.contains("\"HomePressed\"")) {
                home = new JSONObject(line);
            }
        }
        assertEquals("ViewMenu", home.getJSONObject("eventParameters").getString("place"));
    }
}
