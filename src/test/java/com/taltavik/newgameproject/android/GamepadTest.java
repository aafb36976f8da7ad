/*
 * Tests that a game controller drives the game the way keys do. pad() builds a fake joystick
 * device whose six axes span -1 to 1 with a flat of 0.1, and stick() builds a move event that
 * comes from such a device. move() and send() dispatch events through the launcher's decor view,
 * as the system would, and then run one frame so the game reacts before the assertions. The two
 * credits tests read scrollSpeed to see whether "up" is held. The last test calls deadzoneAxis
 * directly on an activity that is built but not started.
 */
package com.taltavik.newgameproject.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import app.core.GameHarness;
import app.gameplay.CreditsView;
import app.gameplay.MenuView;
import game.assets.Ids;
import game.core.GameManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;

/** A game controller: its stick and buttons act as the matching keys. */
@RunWith(RobolectricTestRunner.class)
public class GamepadTest {

    /** A pad whose sticks rest within 0.1 of the centre. */
    private static InputDevice pad() {
        // Id 7 is the same device id that stick() and the button KeyEvent carry.
        InputDeviceBuilder pad = InputDeviceBuilder.newBuilder().setId(7).setName("pad")
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK)
                .setKeyboardType(InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC);
        // AXIS_BRAKE is not among these six, which lets the deadzone test ask for an axis the
        // device lacks.
        for (int axis : new int[] {MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
                MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y}) {
            // The arguments are min -1, max 1, flat 0.1, fuzz 0 and resolution 0, so values from
            // -0.1 to 0.1 count as the stick at rest.
            pad.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0);
        }
        return pad.build();
    }

    /**
     * Attaches the device through Robolectric's shadow so that getDevice() on the event returns
     * it, and returns the same event so calls can be chained.
     */
    private static <T extends InputEvent> T from(InputDevice device, T event) {
        shadowOf(event).setDevice(device);
        return event;
    }

    /**
     * Builds a single-pointer ACTION_MOVE event with x and y on AXIS_X and AXIS_Y, device id 7 and
     * source joystick, and attaches a freshly built pad to it on each call.
     */
    private static MotionEvent stick(float x, float y) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, x);
        coords.setAxisValue(MotionEvent.AXIS_Y, y);
        return from(pad(), MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {pointer},
                new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 7, 0, InputDevice.SOURCE_JOYSTICK, 0));
    }

    /**
     * Dispatches as a generic motion event, the path joystick input takes, then advances one
     * frame.
     */
    private static void move(GameHarness game, float x, float y) {
        game.launcher.getWindow().getDecorView().dispatchGenericMotionEvent(stick(x, y));
        game.frames(1);
    }

    private static void send(GameHarness game, KeyEvent event) {
        game.launcher.getWindow().getDecorView().dispatchKeyEvent(event);
        game.frames(1);
    }

    @Test
    public void theStickScrollsTheCreditsLikeTheArrowKeys() {
        GameHarness game = GameHarness.startAtMenu();
        MenuView menu = (MenuView) game.scene();
        game.tapBox(menu.menuHitTester, "settingsBox");
        game.until(() -> menu.menuPanel.frame == Ids.MenuIds.settingsOpen, 120);
        game.tapBox(menu.menuHitTester, "creditsBox");
        game.until(() -> game.scene() instanceof CreditsView, 200);
        CreditsView credits = (CreditsView) game.scene();

        move(game, 0, -1); // stick up = LOOK_UPWARD = the up arrow (114): faster scrolling
        // scrollSpeed is 2 while up is held and 1 when it is not.
        assertEquals(2f, credits.scrollSpeed, 0);
        move(game, 0, 0.05f); // back to rest, within the flat: released
        assertEquals(1f, credits.scrollSpeed, 0);
        // while the stick is also pushed sideways, the look axis counts too
        move(game, 1, -1);
        assertEquals(2f, credits.scrollSpeed, 0);
        // The stick goes back to rest so the key checks below start with no direction held.
        move(game, 0, 0);

        // a pad's button isn't a D-pad remote's key; a remote's key is, and goes on as the key
        send(game, from(pad(), new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 7, 0, 0, InputDevice.SOURCE_GAMEPAD)));
        // The pad's A button leaves pausedFlag unset.
        assertFalse(GameManager.pausedFlag);
        // A second device, id 8, whose only source is the D-pad.
        InputDevice remote = InputDeviceBuilder.newBuilder().setId(8).setSources(InputDevice.SOURCE_DPAD)
                .setKeyboardType(InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC).build();
        send(game, from(remote, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0, 0, 8, 0, 0, InputDevice.SOURCE_DPAD)));
        // The remote's DPAD_UP sets pausedFlag and also speeds the credits up to 2, the same as
        // the stick held up.
        assertTrue(GameManager.pausedFlag);
        assertEquals(2f, credits.scrollSpeed, 0);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void lettingGoOfTheLookAxisWhileMovingReleasesIt() {
        GameHarness game = GameHarness.startAtMenu();
        MenuView menu = (MenuView) game.scene();
        game.tapBox(menu.menuHitTester, "settingsBox");
        game.until(() -> menu.menuPanel.frame == Ids.MenuIds.settingsOpen, 120);
        game.tapBox(menu.menuHitTester, "creditsBox");
        game.until(() -> game.scene() instanceof CreditsView, 200);
        CreditsView credits = (CreditsView) game.scene();

        move(game, 0, -1); // up held: faster scrolling
        assertEquals(2f, credits.scrollSpeed, 0);
        move(game, 1, 0); // the stick swung round to the side: up is let go
        assertEquals(1f, credits.scrollSpeed, 0);
        move(game, 0, 0);
        // Bringing the stick back from the side leaves the speed at 1.
        assertEquals(1f, credits.scrollSpeed, 0);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void deadzoneKeepsOnlyValuesBeyondTheFlat() {
        // buildActivity().get() creates the activity object without running its lifecycle, so
        // deadzoneAxis is tested without the game running.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        // 0.05 lies within the 0.1 flat, so it reads as 0.
        assertEquals(0f, launcher.deadzoneAxis(stick(0.05f, 0), MotionEvent.AXIS_X), 0);
        // Exactly 0.1 also reads as 0, so the edge of the flat counts as rest.
        assertEquals(0f, launcher.deadzoneAxis(stick(0.1f, 0), MotionEvent.AXIS_X), 0);
        // -0.3 lies beyond the flat and comes back unchanged, not rescaled.
        assertEquals(-0.3f, launcher.deadzoneAxis(stick(-0.3f, 0), MotionEvent.AXIS_X), 0);
        // an axis the device doesn't have, and an event of no known device
        assertEquals(0f, launcher.deadzoneAxis(stick(0, 0), MotionEvent.AXIS_BRAKE), 0);
        // This event is built without any device attached, so deadzoneAxis has no range to read
        // and gives 0.
        MotionEvent unknown = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.5f, 0.5f, 0);
        assertEquals(0f, launcher.deadzoneAxis(unknown, MotionEvent.AXIS_X), 0);
    }
}
