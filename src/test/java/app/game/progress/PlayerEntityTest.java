/*
 * Drives the hero on level 1-1 with simulated keys and reads his position frame by frame. Holding
 * right for 30 frames must carry him more than 100 units at ground height, and 20 frames after
 * release he must have moved at most 20 more. A jump must lift him over 80 units within 8 frames
 * while visible2 is false, and when visible2 turns true again he must be back at the starting
 * height.
 */
package app.game.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.gameplay.GameplayScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hero on level 1-1's ground: runs right while the key is held, jumps and lands again. */
@RunWith(RobolectricTestRunner.class)
public class PlayerEntityTest {

    @Test
    public void heroRunsRightWhileTheKeyIsHeldThenJumps() {
        GameHarness game = GameHarness.startInLevel();
        PlayerEntity hero = GameplayScreen.hero;
        game.frames(10);
        float x = hero.position.x, groundY = hero.position.y;
        assertTrue(hero.visible2);

        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 30);
        assertTrue(hero.position.x > x + 100);
        assertEquals(groundY, hero.position.y, 0.1f);
        float stopped = hero.position.x;
        game.frames(20);
        assertEquals(stopped, hero.position.x, 20); // it stops soon after the key is up

        game.key(KeyEvent.KEYCODE_SPACE);
        game.frames(8);
        assertTrue(hero.position.y < groundY - 80);
        assertTrue(!hero.visible2);
        // Waits up to 120 frames for the landing; the height must then match the ground height
        // taken at the start to within 0.1.
        game.until(() -> hero.visible2, 120);
        assertEquals(groundY, hero.position.y, 0.1f);
        assertTrue(game.errors().isEmpty());
    }
}
