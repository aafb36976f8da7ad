package game.player.dolphin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.MapManager;
import game.player.dolphin.state.IceStoneState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 2-3's dolphin waits in the pool, ready to ride (its states' ids and hold state set as the
 * other pets have them). The hero swims to it and the item button gets on; it swims, fires its ice
 * stone (the spawn params its wave is shot with now exist), turns round, leaps out and falls back, and F gets off.
 */
@RunWith(RobolectricTestRunner.class)
public class DolphinPlayerTest {

    @Test
    public void getOnSwimShootTurnAndGetOff() throws Exception {
        GameHarness game = GameHarness.startInLevel(7);
        DolphinPlayer dolphin = (DolphinPlayer) MapManager.entityMap.get("dolphin.001");
        assertTrue(dolphin.canRide);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 1330, 600); // into the pool, beside it
        assertTrue(GameplayScreen.hero.swimming);

        game.key(KeyEvent.KEYCODE_A);
        game.until(() -> GameplayScreen.hero == dolphin, 60);
        game.until(() -> dolphin.stateMachine.currentState.stateId == 1, 120); // the mount's bounce, then swimming
        float x = dolphin.position.x;
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 30);
        assertTrue(dolphin.position.x > x + 150);
        assertTrue(dolphin.splashed);

        IceStoneState iceStone = (IceStoneState) dolphin.states.get(10);
        game.key(KeyEvent.KEYCODE_A); // the ice stone: its clip's event fires it
        assertSame(iceStone, dolphin.stateMachine.currentState);
        game.until(() -> iceStone.iceTriggered, 60);
        game.until(() -> dolphin.stateMachine.currentState.stateId == 1, 120);

        float turnX = dolphin.position.x;
        game.holdUntil(KeyEvent.KEYCODE_DPAD_LEFT, () -> dolphin.position.x < turnX - 60, 150); // turns round (its turn clip's event), swims back
        assertEquals(-1, dolphin.facing);
        game.saveFrame("dolphin");
        assertTrue(dolphin.splashed);

        game.holdUntil(KeyEvent.KEYCODE_DPAD_LEFT, () -> dolphin.stateMachine.currentState.stateId == 4, 120); // up and out: the leap
        game.until(() -> dolphin.position.y < 700, 30); // well above the surface (y 950)
        game.saveFrame("dolphinLeap");
        game.until(() -> dolphin.splashed && dolphin.stateMachine.currentState.stateId == 1, 120); // back in the pool
        assertTrue(dolphin.position.y > 950);

        game.key(KeyEvent.KEYCODE_F); // get off
        game.until(() -> !(GameplayScreen.hero instanceof DolphinPlayer), 120);
        PlayerEntity rider = GameplayScreen.hero;
        game.frames(60);
        assertFalse(dolphin.canRide);
        assertSame(rider, GameplayScreen.hero);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
