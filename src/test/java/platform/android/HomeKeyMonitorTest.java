/*
 * Checks HomeKeyMonitor against close-system-dialogs broadcasts. Only one whose reason extra is
 * homekey reaches the listener. A pause, stop and destroy of the game's controller leaves no
 * HomeKeyMonitor.HomeKeyReceiver among the application's registered receivers.
 */
package platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import app.core.GameHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class HomeKeyMonitorTest {

    @Test
    public void onlyTheHomeKeyReasonReachesTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda count presses, since a captured local must be
        // effectively final.
        int[] presses = {0};
        new HomeKeyMonitor(context).setListener(() -> presses[0]++);

        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        // Robolectric delivers the broadcasts when the main looper runs, so it is idled before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, presses[0]);
    }

    @Test
    public void closingTheGameUnregistersTheHomeKeyReceiver() {
        GameHarness game = GameHarness.start();
        // The receiver is registered some time after start, so the test waits for it (limit 600).
        // Otherwise the final check could pass without the receiver ever having been registered.
        game.until(HomeKeyMonitorTest::homeKeyReceiverRegistered, 600);
        game.controller.pause().stop().destroy();

        assertFalse(homeKeyReceiverRegistered());
    }

    /**
     * Scans the application shadow's registered receivers for any HomeKeyReceiver instance.
     */
    private static boolean homeKeyReceiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof HomeKeyMonitor.HomeKeyReceiver) {
                return true;
            }
        }
        return false;
    }
}
