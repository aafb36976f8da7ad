package game.pet.frog;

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

/** Level 2-2's frog: the item button gets on, it walks, the jump key makes it hop (its own jump), the attack key puts its tongue out, and F gets off. */
@RunWith(RobolectricTestRunner.class)
public class FrogPetTest {

    @Test
    public void getOnHopTongueAndGetOff() throws Exception {
        GameHarness game = GameHarness.startInLevel(6);
        FrogPet frog = (FrogPet) MapManager.entityMap.get("frog.001");
        assertTrue(frog.canRide);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 620, 600); // beside it
        assertFalse(GameplayScreen.hero instanceof FrogPet);

        game.key(KeyEvent.KEYCODE_A);
        game.until(() -> GameplayScreen.hero == frog, 60);
        game.frames(70); // the mount's bounce
        float x = frog.position.x, groundY = frog.position.y;
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 40);
        assertTrue(frog.position.x > x + 200);

        game.key(KeyEvent.KEYCODE_SPACE); // the hop: its clip's event throws it up
        assertEquals(4, frog.stateMachine.currentState.stateId);
        game.until(() -> frog.position.y < groundY - 60, 60);
        game.until(() -> frog.stateMachine.currentState.stateId != 4, 120);
        assertEquals(groundY, frog.position.y, 1); // landed
        game.saveFrame("frog");

        game.key(KeyEvent.KEYCODE_A); // the tongue, then back to standing
        assertEquals(10, frog.stateMachine.currentState.stateId);
        game.until(() -> frog.stateMachine.currentState.stateId != 10, 120);

        game.key(KeyEvent.KEYCODE_F); // get off
        game.until(() -> !(GameplayScreen.hero instanceof FrogPet), 120);
        PlayerEntity rider = GameplayScreen.hero;
        assertTrue(Math.abs(rider.position.x - frog.position.x) < 1);
        game.frames(60);
        assertFalse(frog.canRide);
        assertSame(rider, GameplayScreen.hero);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
