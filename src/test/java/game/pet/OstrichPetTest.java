package game.pet;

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

/** Level 1-3's ostrich: the item button gets on (the ostrich becomes the hero), it runs, and F gets off again. */
@RunWith(RobolectricTestRunner.class)
public class OstrichPetTest {

    @Test
    public void getOnRideAndGetOff() throws Exception {
        GameHarness game = GameHarness.startInLevel(3);
        OstrichPet ostrich = (OstrichPet) MapManager.entityMap.get("ostrich.001");
        assertTrue(ostrich.canRide);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 1820, 600); // beside it
        assertFalse(GameplayScreen.hero instanceof OstrichPet); // walking past doesn't mount

        game.key(KeyEvent.KEYCODE_A);
        game.until(() -> GameplayScreen.hero == ostrich, 60);
        game.frames(70); // the mount's bounce
        float x = ostrich.position.x;
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 40);
        assertTrue(ostrich.position.x > x + 200); // 8 a frame once up to speed
        assertEquals(820, ostrich.position.y, 1); // on the ground
        game.saveFrame("riding");

        game.key(KeyEvent.KEYCODE_F); // get off
        game.until(() -> !(GameplayScreen.hero instanceof OstrichPet), 120);
        PlayerEntity rider = GameplayScreen.hero;
        assertTrue(Math.abs(rider.position.x - ostrich.position.x) < 1);
        game.frames(60);
        assertFalse(ostrich.canRide); // it rests and is gone
        assertSame(rider, GameplayScreen.hero);
        float off = rider.position.x;
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 30);
        assertTrue(rider.position.x > off + 100);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
