package app.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.enemy.ai.condition.GorillaEnemy;
import app.enemy.ai.condition.TargetShootState;
import app.enemy.projectile.GorillaBanana;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import app.screen.levelclear.LevelClearScreen;
import game.core.Actor;
import game.core.MapManager;
import game.core.Switch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 1-4, the gorilla boss: its bananas hurt the hero; thrown axes kill it, its death opens the door, the exit clears the level. */
@RunWith(RobolectricTestRunner.class)
public class GorillaBossTest {

    static GorillaBanana banana() {
        for (Actor actor : MapManager.getInstance().allEntities.items) {
            if (actor instanceof GorillaBanana) {
                return (GorillaBanana) actor;
            }
        }
        return null;
    }

    @Test
    public void axesKillTheBossItsDeathOpensTheDoorAndTheExitClearsTheLevel() throws Exception {
        GameHarness.seed("BAG_axe", "9");
        GameHarness.seed("CURRENT_WEAPON", "axe");
        GameHarness game = GameHarness.startInLevel(4);
        GorillaEnemy gorilla = (GorillaEnemy) MapManager.entityMap.get("enemyGorilla.001");
        Switch bossSwitch = (Switch) MapManager.entityMap.get("bossSwitch");
        Actor door = MapManager.entityMap.get("bossDoor");
        PlayerEntity hero = GameplayScreen.hero;
        assertEquals(3, gorilla.velocityX, 0);
        // face it and throw an axe, again until it is dead
        game.throwAxesAt(gorilla, () -> gorilla.velocityX <= 0);
        assertTrue(gorilla.velocityX <= 0);
        game.until(() -> bossSwitch.active6, 120); // its die animation's "switchEvent,boss"
        assertTrue(!hero.isDead());
        assertEquals(750, door.position.y, 0.1);
        // run right: the door slides up (boss-level doors move while the hero does) and the exit clears the level
        press(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        game.until(() -> GameplayScreen.currentScreen instanceof LevelClearScreen, 900);
        press(game, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(420, door.position.y, 0.1);
        assertEquals("5", app.core.StorageManager.readValue("lastLevelUnlocked", null));
        game.saveFrame("boss-cleared");
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    @Test
    public void aBananaTheBossThrowsHurtsTheHero() {
        GameHarness game = GameHarness.startInLevel(4);
        GorillaEnemy gorilla = (GorillaEnemy) MapManager.entityMap.get("enemyGorilla.001");
        PlayerEntity hero = GameplayScreen.hero;
        game.until(() -> banana() != null, 900); // TargetShoot, after its dash and taunt: a banana a loop, at the hero
        hero.moveTo(gorilla.position.x > 500 ? gorilla.position.x - 400 : gorilla.position.x + 400, hero.position.y); // out of its reach
        float health = hero.velocityX;
        game.until(() -> hero.velocityX < health, 600);
        assertTrue(gorilla.stateMachine.currentState instanceof TargetShootState); // still throwing, far off
        assertTrue(Math.abs(gorilla.position.x - hero.position.x) > 300);
        assertEquals(health - gorilla.bulletDamage, hero.velocityX, 0);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    private static void press(GameHarness game, int action, int key) {
        game.launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, key));
    }
}
