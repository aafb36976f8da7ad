package app.playerbullets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.Inventory;
import app.gameplay.GameplayScreen;
import game.core.Actor;
import game.core.Actor2;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The next-weapon key picks the stones and the item button throws a stone from the bag: the count falls, the stone flies ahead and goes back to its pool. */
@RunWith(RobolectricTestRunner.class)
public class StoneTest {

    static Stone flying() {
        for (Actor actor : MapManager.getInstance().allEntities.items) {
            if (actor instanceof Stone) {
                return (Stone) actor;
            }
        }
        return null;
    }

    @Test
    public void theItemButtonThrowsAStoneFromTheBag() throws Exception {
        GameHarness.seed("BAG_stone", "2");
        GameHarness.seed("CURRENT_WEAPON", "stone");
        GameHarness game = GameHarness.startInLevel(); // a first run also gets 5 axes, which it holds
        assertEquals("axe", Inventory.getCurrentItemName());
        game.key(KeyEvent.KEYCODE_Q); // next weapon
        assertEquals("stone", Inventory.getCurrentItemName());
        int free = Actor2.pool.freeCount(Stone.class);
        float heroX = GameplayScreen.hero.position.x;

        game.key(KeyEvent.KEYCODE_A); // use item
        game.until(() -> flying() != null, 60);
        assertEquals(1, Inventory.getCount("stone"));
        assertEquals(free - 1, Actor2.pool.freeCount(Stone.class));
        Stone stone = flying();
        game.frames(8);
        assertTrue(stone.position.x > heroX + 100); // thrown the way the hero faces
        game.saveFrame("stone-thrown");

        game.until(() -> flying() == null, 300); // it lands, bounces and is gone
        assertEquals(free, Actor2.pool.freeCount(Stone.class));
        assertEquals(1, Inventory.getCount("stone"));
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
