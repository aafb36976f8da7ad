package game.player.pet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.gameplay.GameplayScreen;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pet.state.RidingPet;

/**
 * Level 2-4's baby dragon waits past the switch that ends the mine cart's ride: the hero walks to it,
 * the item button gets on, and Space hops it up and flaps it higher in the air (its clips' events
 * lift it), where it flies on.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyDragonPlayerTest {

    @Test
    public void getOnAndFly() throws Exception {
        GameHarness game = GameHarness.startInLevel(8);
        BabyDragonPlayer dragon = (BabyDragonPlayer) MapManager.entityMap.get("babyDragon.001");
        game.until(() -> !(GameplayScreen.hero instanceof RidingPet), 600); // off the cart at its exit switch
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 7540, 300); // beside it

        game.key(KeyEvent.KEYCODE_A);
        game.until(() -> GameplayScreen.hero == dragon, 60);
        game.frames(70); // the mount's bounce
        float groundY = dragon.position.y;
        for (int i = 0; i < 20; i++) {
            game.key(KeyEvent.KEYCODE_SPACE);
            game.frames(2);
        }
        assertTrue(dragon.position.y < groundY - 300);
        game.saveFrame("babyDragon");
        float x = dragon.position.x;
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 20);
        assertTrue(dragon.position.x > x + 100);
        assertFalse(dragon.visible2); // still in the air

        assertSame(dragon, GameplayScreen.hero);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
