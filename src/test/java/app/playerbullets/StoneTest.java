package app.playerbullets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.enemy.SnailEnemy;
import app.enemy.state.EnemyEntity;
import app.game.progress.Inventory;
import app.gameplay.GameplayScreen;
import game.assets.FireEffect;
import game.core.Actor;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.entity.state.FreezeState;
import game.entity.state.WaitState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The next-weapon key picks the stones and the item button throws a stone from the bag: the count falls, the stone flies ahead and goes back to its pool. The fire axe and fire stone burn where they hit; the ice axe freezes the man-eater for a while. */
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
        int free = PooledActor.pool.freeCount(Stone.class);
        float heroX = GameplayScreen.hero.position.x;

        game.key(KeyEvent.KEYCODE_A); // use item
        game.until(() -> flying() != null, 60);
        assertEquals(1, Inventory.getCount("stone"));
        assertEquals(free - 1, PooledActor.pool.freeCount(Stone.class));
        Stone stone = flying();
        game.frames(8);
        assertTrue(stone.position.x > heroX + 100); // thrown the way the hero faces
        game.saveFrame("stone-thrown");

        game.until(() -> flying() == null, 300); // it lands, bounces and is gone
        assertEquals(free, PooledActor.pool.freeCount(Stone.class));
        assertEquals(1, Inventory.getCount("stone"));
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    static FireEffect burning() { // the newest fire
        FireEffect fire = null;
        for (Actor actor : MapManager.getInstance().allEntities.items) {
            if (actor instanceof FireEffect) {
                fire = (FireEffect) actor;
            }
        }
        return fire;
    }

    @Test
    public void theFireAxeAndTheFireStoneHitTheSnailInFlames() throws Exception {
        for (String weapon : new String[] {"fireAxe", "fireStone"}) { // either sends the snail into its shell: a run each
            GameHarness.seed("BAG_" + weapon, "1");
            GameHarness game = GameHarness.startInLevel();
            while (!weapon.equals(Inventory.getCurrentItemName())) {
                game.key(KeyEvent.KEYCODE_Q); // next weapon
            }
            SnailEnemy snail = (SnailEnemy) MapManager.entityMap.get("enemySnail.001");
            GameplayScreen.hero.moveTo(snail.position.x - 300, snail.position.y - 60); // facing it, a throw away
            game.frames(30);
            int free = PooledActor.pool.freeCount(FireEffect.class);
            game.key(KeyEvent.KEYCODE_A); // use item
            game.until(() -> PooledActor.pool.freeCount(FireEffect.class) < free, 120); // the fire plays where it lands
            assertEquals(1, burning().getAlphaScale(), 0); // at full size: it hit the snail (a miss burns at half)
            game.saveFrame("fire-" + weapon);
            assertTrue(snail.inShell && !snail.isDead()); // on screen it is not killed as off screen
            assertTrue(game.errors().toString(), game.errors().isEmpty());
        }
    }

    @Test
    public void theIceAxeFreezesTheManEaterUntilItThaws() throws Exception {
        GameHarness.seed("BAG_iceAxe", "3");
        GameHarness game = GameHarness.startInLevel(11); // 3-2
        while (!"iceAxe".equals(Inventory.getCurrentItemName())) {
            game.key(KeyEvent.KEYCODE_Q); // next weapon
        }
        EnemyEntity plant = (EnemyEntity) MapManager.entityMap.get("enemyManEater.001");
        float x = plant.position.x;
        GameplayScreen.hero.moveTo(x - 620, plant.position.y - 60); // facing it, a throw away
        game.frames(30);
        game.key(KeyEvent.KEYCODE_A); // use item
        game.until(() -> plant.stateMachine.currentState instanceof FreezeState, 120);
        // the hero walks away while it is frozen (its reviveTime, 2 s): off view it is not killed
        game.holdUntil(KeyEvent.KEYCODE_DPAD_LEFT, () -> !GeometryUtils.intersectsRect(plant, MapManager.paintRect), 100);
        assertTrue(plant.frozen && !plant.isDead());
        assertEquals(0, plant.previousPosition.x, 0); // held still
        game.until(() -> plant.stateMachine.currentState instanceof WaitState, 200); // thawed, back to its idle
        assertFalse(plant.frozen || plant.isDead());
        assertTrue(plant.active);
        assertEquals(x, plant.position.x, 0);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
