package app.game.level.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import app.screen.levelclear.LevelClearScreen;
import game.core.Actor;
import game.core.MapManager;
import game.core.Switch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 4-5, the giant crab boss: its swordfish hurts the hero; its puffer fish swim into it one after the other and stun it (a
 * stun left unused passes), a smash
 * (jump, then S) onto it kills it, its death opens the door, the exit clears the level; the hero who walks up
 * to it is in its range and its claw smash hurts him.
 */
@RunWith(RobolectricTestRunner.class)
public class GiantCrabTest {

    @Test
    public void itsSwordfishHurtsTheHeroASmashWhileItIsStunnedKillsItAndTheExitClearsTheLevel() throws Exception {
        GameHarness game = GameHarness.startInLevel(19);
        GiantCrab crab = (GiantCrab) MapManager.entityMap.get("enemyGiantCrab.001");
        Switch bossSwitch = (Switch) MapManager.entityMap.get("bossSwitch");
        Actor door = MapManager.entityMap.get("bossDoor");
        PlayerEntity hero = GameplayScreen.hero;
        assertEquals(2, crab.velocityX, 0);
        // CrabSummon: PROBE's event sends the swordfish in at the hero's height; its dash hurts the hero
        float health = hero.velocityX;
        game.until(() -> hero.velocityX < health, 900);
        assertTrue(!crab.swordfishBoss.isHidden());
        // its first puffer fish swims into it: stunned; the hero lets that stun pass, and its second one stuns it again
        game.until(() -> crab.stunned, 1500);
        game.until(() -> !crab.stunned, 600);
        assertEquals(2, crab.velocityX, 0);
        game.until(() -> crab.stunned, 600);
        // the hero gets onto it, jumps and smashes down
        game.saveFrame("crab-stunned");
        for (int i = 0; i < 4 && crab.velocityX > 0; i++) {
            hero.moveTo(crab.position.x, crab.renderer.getTop() - 120);
            game.frames(30);
            game.key(KeyEvent.KEYCODE_SPACE);
            game.frames(12);
            game.key(KeyEvent.KEYCODE_S);
            game.frames(100);
        }
        assertTrue(crab.velocityX <= 0);
        game.until(() -> bossSwitch.active6, 120); // its DIE animation's "switchEvent,boss"
        assertTrue(!hero.isDead());
        // run right: the door slides up and the exit clears the level
        press(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        game.until(() -> GameplayScreen.currentScreen instanceof LevelClearScreen, 900);
        press(game, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(420, door.position.y, 0.1);
        assertEquals("20", app.core.StorageManager.readValue("lastLevelUnlocked", null));
        game.saveFrame("crab-cleared");
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    @Test
    public void itsClawSmashHurtsTheHeroWhoWalksUpToIt() throws Exception {
        GameHarness game = GameHarness.startInLevel(19);
        GiantCrab crab = (GiantCrab) MapManager.entityMap.get("enemyGiantCrab.001");
        PlayerEntity hero = GameplayScreen.hero;
        float health = hero.velocityX;
        press(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        game.until(() -> crab.stateMachine.currentState instanceof SmashPlayerState, 300);
        press(game, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        hero.moveTo(crab.renderer.getLeft() - 20, hero.position.y); // against its side, under its claw
        game.until(() -> hero.velocityX < health, 120);
        assertTrue(crab.stateMachine.currentState instanceof SmashPlayerState);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    private static void press(GameHarness game, int action, int key) {
        game.launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, key));
    }
}
