/*
 * Starts level 1-2, holds right for 90 frames and records the smallest hero y reached. Screen y
 * grows downward, so groundY minus that smallest y is how high the hero rose. The test then waits
 * until the hero is past x 700 and visible2 holds before releasing the key.
 */
package game.assets;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 1-2: running right from the start onto the spring bounces the hero up, then it lands again. */
@RunWith(RobolectricTestRunner.class)
public class SpringTest {

    @Test
    public void runningOntoTheSpringBouncesTheHeroUp() throws Exception {
        GameHarness game = GameHarness.startInLevel(2);
        PlayerEntity hero = GameplayScreen.hero;
        // Example: a ground y of 845 and a peak y of 560 give a rise of 285, which passes the 250
        // check.
        float groundY = hero.position.y;
        float highest = groundY;
        game.launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        for (int i = 0; i < 90; i++) {
            game.frames(1);
            if (hero.position.y < highest) {
                highest = hero.position.y;
                if (groundY - highest > 250) {
                    // This runs on every new peak beyond 250, so the saved image ends up showing
                    // the highest one.
                    game.saveFrame("world-spring");
                }
            }
        }
        assertTrue("rose " + (groundY - highest), groundY - highest > 250); // walking never leaves the ground
        game.until(() -> hero.visible2 && hero.position.x > 700, 120); // over the spring and down again
        game.launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(game.errors().isEmpty());
    }
}
