package e.h.e.t1.k.minecart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.gameplay.GameplayScreen;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 2-4's mine cart stands beside the hero: the hero is in it at a touch (autoRide) and it rolls
 * right along the rail by itself (its body the one bindBody names, its ride sound loaded, its feet at
 * position.y + heightAboveGround, no jump every frame).
 */
@RunWith(RobolectricTestRunner.class)
public class MineCartLevelTest {

    @Test
    public void rideAndRoll() throws Exception {
        GameHarness game = GameHarness.startInLevel(8);
        MineCartLevel cart = (MineCartLevel) MapManager.entityMap.get("mineCart.001");
        game.until(() -> GameplayScreen.hero == cart, 60);
        float x = cart.position.x;
        game.frames(30);
        assertTrue(cart.position.x > x + 150); // 10 a frame
        assertEquals(840, cart.position.y, 1); // on the rail
        game.saveFrame("minecart");

        assertSame(cart, GameplayScreen.hero);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
