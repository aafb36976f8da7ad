package app.player.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 2-1's polar bear: the item button gets on (the bear becomes the hero), it walks, jumps and lands, dashes, and F gets off. */
@RunWith(RobolectricTestRunner.class)
public class PolarBearTest {

    @Test
    public void getOnRideDashAndGetOff() throws Exception {
        GameHarness game = GameHarness.startInLevel(5);
        PolarBear bear = (PolarBear) MapManager.entityMap.get("polarBear.001");
        assertTrue(bear.canRide);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 620, 600); // beside it
        assertFalse(GameplayScreen.hero instanceof PolarBear);

        game.key(KeyEvent.KEYCODE_A);
        game.until(() -> GameplayScreen.hero == bear, 60);
        game.frames(70); // the mount's bounce
        float x = bear.position.x, groundY = bear.position.y;
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 40);
        assertTrue(bear.position.x > x + 200);
        assertEquals(groundY, bear.position.y, 1);

        game.key(KeyEvent.KEYCODE_SPACE); // the jump: its clip's event pushes it up, it lands again
        game.until(() -> bear.position.y < groundY - 100, 30);
        game.saveFrame("bearJump");
        game.until(() -> bear.grounded && Math.abs(bear.position.y - groundY) < 1, 120);

        game.key(KeyEvent.KEYCODE_A); // the bear's dash: it runs on by itself
        assertEquals(10, bear.stateMachine.currentState.stateId);
        float dashX = bear.position.x;
        game.frames(20);
        assertTrue(bear.position.x > dashX + 200);
        game.key(KeyEvent.KEYCODE_DPAD_LEFT); // turning round ends it
        game.until(() -> bear.stateMachine.currentState.stateId != 10, 300);
        game.saveFrame("bear");

        game.key(KeyEvent.KEYCODE_F); // get off
        game.until(() -> !(GameplayScreen.hero instanceof PolarBear), 120);
        PlayerEntity rider = GameplayScreen.hero;
        assertTrue(Math.abs(rider.position.x - bear.position.x) < 1);
        game.frames(60);
        assertFalse(bear.canRide);
        assertSame(rider, GameplayScreen.hero);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
