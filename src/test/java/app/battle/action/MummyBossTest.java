package app.battle.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.enemy.projectile.GorillaBananaFlight;
import app.enemy.projectile.SpikyBomb;
import app.game.ai.states.RhinoBossTest;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import app.screen.levelclear.LevelClearScreen;
import game.core.Actor;
import game.core.MapManager;
import game.core.Switch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 3-5, the mummy boss: its eye shots hurt the hero; a thrown axe kills it, its death opens the door, the exit clears the level. */
@RunWith(RobolectricTestRunner.class)
public class MummyBossTest {

    @Test
    public void itsEyeShotsHurtTheHeroAxesKillItItsDeathOpensTheDoorAndTheExitClearsTheLevel() throws Exception {
        GameHarness.seed("BAG_axe", "9");
        GameHarness.seed("CURRENT_WEAPON", "axe");
        GameHarness game = GameHarness.startInLevel(14);
        MummyBoss mummy = (MummyBoss) MapManager.entityMap.get("enemyMummy.001");
        Switch bossSwitch = (Switch) MapManager.entityMap.get("bossSwitch");
        Actor door = MapManager.entityMap.get("bossDoor");
        PlayerEntity hero = GameplayScreen.hero;
        assertTrue(mummy.hand.owner == mummy && mummy.snake.parentEnemy == mummy); // its hand and snake, made when the map is loaded
        // Idle, then EyeTargetShoot: each loop's event 10 fires an energy ball at the hero
        float health = hero.velocityX;
        game.until(() -> RhinoBossTest.spawned(GorillaBananaFlight.class) != null, 900);
        game.until(() -> hero.velocityX < health, 300);
        float lost = health - hero.velocityX; // a ball from one eye, or one from each at once (EYEBALL_BOTH, one pattern in three)
        assertTrue(String.valueOf(lost), lost == mummy.targetBulletDamage || lost == 2 * mummy.targetBulletDamage);
        game.saveFrame("mummy-shot");
        // then its snake lobs bombs (SpikyBombAttack): walking into one on the ground hurts (2, an eye shot 1)
        game.until(() -> RhinoBossTest.spawned(SpikyBomb.class) != null && ((SpikyBomb) RhinoBossTest.spawned(SpikyBomb.class)).visible2, 900);
        Actor bomb = RhinoBossTest.spawned(SpikyBomb.class);
        float beforeBomb = hero.velocityX;
        game.holdUntil(bomb.position.x < hero.position.x ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, () -> hero.velocityX < beforeBomb, 300);
        assertEquals(beforeBomb - mummy.spikyBombDamage, hero.velocityX, 0);
        game.saveFrame("mummy-bomb");
        // face it and throw an axe, again until it is dead
        game.throwAxesAt(mummy, () -> mummy.velocityX <= 0);
        assertTrue(mummy.velocityX <= 0);
        game.until(() -> bossSwitch.active6, 120); // its DIE animation's "switchEvent,boss"
        assertTrue(mummy.stateMachine.currentState instanceof IgnoreCollisionState); // "Die"
        assertTrue(!hero.isDead());
        game.frames(60);
        game.saveFrame("mummy-dead");
        assertTrue(!MapManager.getInstance().allEntities.contains(mummy)); // gone once dead, its artifact dropped once
        assertTrue(MapManager.getInstance().allEntities.items.stream().filter(a -> a == mummy.artifactSpawn).count() <= 1);
        game.until(() -> RhinoBossTest.spawned(SpikyBomb.class) == null, 600); // the bombs left go off
        // run right: the door slides up and the exit clears the level
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.currentScreen instanceof LevelClearScreen, 900);
        assertEquals(420, door.position.y, 0.1);
        assertEquals("15", app.core.StorageManager.readValue("lastLevelUnlocked", null));
        game.saveFrame("mummy-cleared");
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
