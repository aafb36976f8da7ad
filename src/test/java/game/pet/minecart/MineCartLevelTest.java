package game.pet.minecart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.gameplay.GameplayScreen;
import game.actors.special.CheckPoint;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 2-4's mine cart stands beside the hero: the hero is in it at a touch (autoRide) and it rolls
 * right along the rail by itself (its body the one bindBody names, its ride sound loaded, its feet at
 * position.y + heightAboveGround, no jump every frame). Space hops it off the rail (CartRideState)
 * and it lands; it takes the checkpoint on its track as the cart (playerType 507), and when hurt it
 * restarts there by its own respawn.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCartLevelTest {

    @Test
    public void rideJumpAndRespawnAtCheckpoint() throws Exception {
        GameHarness game = GameHarness.startInLevel(8);
        MineCartLevel cart = (MineCartLevel) MapManager.entityMap.get("mineCart.001");
        game.until(() -> GameplayScreen.hero == cart, 60);
        float x = cart.position.x;
        game.frames(30);
        assertTrue(cart.position.x > x + 150); // 10 a frame
        assertEquals(840, cart.position.y, 1); // on the rail
        game.saveFrame("minecart");

        game.key(KeyEvent.KEYCODE_SPACE);
        game.until(() -> cart.position.y < 740, 20);
        game.saveFrame("minecartJump");
        game.until(() -> cart.visible2 && Math.abs(cart.position.y - 840) < 1, 60); // back on the rail

        game.until(() -> CheckPoint.checkpointActive && CheckPoint.checkpointX > 5000, 400); // the one at x 6000
        assertTrue(CheckPoint.playerIsSpecial);
        float checkX = CheckPoint.checkpointX;
        game.frames(20);
        cart.dealDamage(null, 0, true, true); // as a death collider under it does (followGround)
        game.until(() -> Math.abs(cart.position.x - checkX) < 1, 200); // put back at the checkpoint
        game.until(() -> cart.stateMachine.currentState instanceof CartStartState && cart.position.x > checkX + 50, 200);
        assertSame(cart, GameplayScreen.hero);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
