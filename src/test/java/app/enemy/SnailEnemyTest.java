package app.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.Actor;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 1-1's snail: running into it costs the hero health, an axe bounces off its armour (the hero's shots hit as weapons) and it stays in its shell on screen; stomped, it dies and leaves the map. */
@RunWith(RobolectricTestRunner.class)
public class SnailEnemyTest {

    @Test
    public void theSnailHurtsTheHeroAndAThrownAxeBouncesOffIt() throws Exception {
        GameHarness game = GameHarness.startInLevel();
        SnailEnemy snail = null;
        for (Actor actor : MapManager.getInstance().allEntities.items) {
            if (actor instanceof SnailEnemy) {
                snail = (SnailEnemy) actor;
            }
        }
        PlayerEntity hero = GameplayScreen.hero;
        float health = hero.velocityX;
        // run into it: its body deals its damage (1); the blinking hero runs on through it, 500 past it
        press(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        game.until(() -> hero.velocityX < health, 600);
        assertEquals(health - 1, hero.velocityX, 0);
        assertEquals(2, snail.velocityX, 0);
        SnailEnemy target = snail;
        game.until(() -> hero.position.x > target.position.x + 500, 300);
        press(game, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        // turn round and throw one of the five axes a first run has
        game.hold(KeyEvent.KEYCODE_DPAD_LEFT, 3);
        game.frames(20);
        game.key(KeyEvent.KEYCODE_A);
        game.until(() -> target.inShell, 120); // a plain weapon hit: into its shell, the axe sent back spent
        assertEquals(2, snail.velocityX, 0);
        assertFalse(snail.isDead());
        assertEquals(health - 1, hero.velocityX, 0);
        game.frames(150); // shelled on screen, 500 px from the hero: it stays, not killed as off screen
        assertFalse(snail.isDead());
        assertEquals(2, snail.velocityX, 0);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void stompingTheSnailKillsIt() throws Exception {
        GameHarness game = GameHarness.startInLevel();
        SnailEnemy snail = (SnailEnemy) MapManager.entityMap.get("enemySnail.001");
        PlayerEntity hero = GameplayScreen.hero;
        float health = hero.velocityX;
        hero.moveTo(snail.position.x, snail.position.y - 300); // falling onto it: a stomp, and the bounce brings it down again
        game.until(() -> snail.velocityX < 2, 120);
        assertTrue(hero.stomped);
        game.until(() -> snail.isDead(), 300); // its 2 HP, one a stomp
        game.until(() -> !MapManager.getInstance().allEntities.contains(snail), 120);
        assertEquals(health, hero.velocityX, 0);
        assertTrue(game.errors().isEmpty());
    }

    private static void press(GameHarness game, int action, int key) {
        game.launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, key));
    }
}
