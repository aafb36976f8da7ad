/*
 * Runs GameApp through GameHarness and checks five behaviours. Posted runnables run off the render
 * thread and are held while soundRunnablesEnabled is false. A long stall moves the credits by a
 * single tick. Arrow keys, Backspace and drags act on the credits view. Shutdown finishes the
 * launcher, logs event 100 to Crashlytics and posts the analytics to a local server.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import app.gameplay.CreditsView;
import app.gameplay.CreditsViewTest;
import app.gameplay.MenuView;
import com.sun.net.httpserver.HttpServer;
import e.f.d.l.FirebaseCrashlytics;
import game.assets.AdManager;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's frames, keys, touches and shutdown (GameApp, libGDX's listener). */
@RunWith(RobolectricTestRunner.class)
public class GameAppTest {

    /**
     * The raw KeyEvent goes through the launcher window's decor view, which is Android's own key
     * path rather than game.key, and one frame then lets the game handle it.
     */
    private static void keyEvent(GameHarness game, int action, int keyCode) {
        game.launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, keyCode));
        game.frames(1);
    }

    @Test
    public void postedRunnablesRunAfterTheFrameOffTheRenderThread() throws Exception {
        GameHarness game = GameHarness.start();
        CompletableFuture<Thread> ran = new CompletableFuture<>();
        GameApp.postRunnable(() -> ran.complete(Thread.currentThread()));
        // One frame runs the runnable; get waits up to 5 s and must report a thread other than the
        // test's.
        game.frames(1);
        assertNotEquals(Thread.currentThread(), ran.get(5, TimeUnit.SECONDS));

        // with the remote setting soundRunnables off they wait, and run once it is on again
        AdManager.soundRunnablesEnabled = false;
        CompletableFuture<Thread> later = new CompletableFuture<>();
        try {
            GameApp.postRunnable(() -> later.complete(Thread.currentThread()));
            // Three frames pass while the setting is off, and the runnable must not have run.
            game.frames(3);
            assertFalse(later.isDone());
        } finally {
            // The setting is restored in finally so a failed check cannot leave runnables held for
            // the rest of the test.
            AdManager.soundRunnablesEnabled = true;
        }
        // The first frame after the setting is back on runs the held runnable.
        game.frames(1);
        later.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void aStallCountsAsOneTick() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        CreditsView credits = CreditsViewTest.openCredits(game);
        game.frames(2);
        // The top is recorded after two frames, once scrolling is under way.
        float top = credits.content.getTop();
        Thread.sleep(300); // nineteen ticks' time
        game.frames(1);
        // The next frame after the 300 ms sleep moves the content by exactly one unit, the scroll
        // of a single tick.
        assertEquals(top - 1, credits.content.getTop(), 0.01);
    }

    @Test
    public void arrowKeysSpeedTheCreditsUpAndBackspaceLeavesThem() {
        GameHarness game = GameHarness.startAtMenu();
        CreditsView credits = CreditsViewTest.openCredits(game);

        keyEvent(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP); // screen code 114: twice as fast
        assertEquals(2f, credits.scrollSpeed, 0);
        // Releasing the key sets the speed back to 1.
        keyEvent(game, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1f, credits.scrollSpeed, 0);

        game.key(KeyEvent.KEYCODE_DEL); // Backspace is back (screen code 132)
        game.until(() -> game.scene() instanceof MenuView, 200);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void draggingMovesTheCreditsByTheDragInHudUnits() {
        GameHarness game = GameHarness.startAtMenu();
        CreditsView credits = CreditsViewTest.openCredits(game);

        game.touch(MotionEvent.ACTION_DOWN, 640, 300);
        game.touch(MotionEvent.ACTION_MOVE, 640, 390);
        // 90 of 720 screen pixels are 160 of the HUD's 1280 units
        assertEquals(160, Math.abs(credits.dragDelta), 1);
        game.touch(MotionEvent.ACTION_UP, 640, 390);
        // Lifting the touch resets dragDelta to 0, and the credits view remains the scene.
        assertEquals(0, credits.dragDelta, 0);
        assertTrue(credits == game.scene());
    }

    @Test
    public void shutdownSendsTheAnalyticsAndCloses() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = GameHarness.analyticsServer(bodies);
        try {
            GameHarness game = GameHarness.start();
            // Shutdown is called on the launcher's game view directly, and two frames let it
            // complete.
            game.launcher.gameView.shutdown();
            game.frames(2);
            assertTrue(game.launcher.isFinishing());
            assertTrue(FirebaseCrashlytics.getInstance().logs.contains("event 100"));
            long end = System.currentTimeMillis() + 10000;
            // The analytics request arrives from another thread, so the received bodies are polled
            // for up to 10 s.
            while (bodies.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue(bodies.get(0).contains("requestSource=executor"));
        } finally {
            // The server is stopped in finally so its port is freed whatever the outcome.
            server.stop(0);
        }
    }
}
