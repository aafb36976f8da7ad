package app.game.ai.states;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.enemy.projectile.RhinoWave;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import app.screen.levelclear.LevelClearScreen;
import game.core.Actor;
import game.core.MapManager;
import game.core.Switch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 2-5, the rhino boss: it shoots an ice ball at the hero and smashes a ground wave, each hurting the hero; thrown axes kill it, its death opens the door, the exit clears the level; its jump smash leaps toward the hero. */
@RunWith(RobolectricTestRunner.class)
public class RhinoBossTest {

    public static Actor spawned(Class<?> kind) {
        for (Actor actor : MapManager.getInstance().allEntities.items) {
            if (kind.isInstance(actor)) {
                return actor;
            }
        }
        return null;
    }

    @Test
    public void itShootsAndSmashesAxesKillItItsDeathOpensTheDoorAndTheExitClearsTheLevel() throws Exception {
        GameHarness.seed("BAG_axe", "9");
        GameHarness.seed("CURRENT_WEAPON", "axe");
        GameHarness game = GameHarness.startInLevel(9);
        RhinoBoss rhino = (RhinoBoss) MapManager.entityMap.get("enemyRhino.001");
        Switch bossSwitch = (Switch) MapManager.entityMap.get("bossSwitch");
        Actor door = MapManager.entityMap.get("bossDoor");
        PlayerEntity hero = GameplayScreen.hero;
        assertEquals(3, rhino.velocityX, 0);
        // Idle, then IceShoot: waitAnim's event 10 shoots an ice ball that flies at the hero
        game.until(() -> spawned(IceBall.class) != null, 900);
        Actor ball = spawned(IceBall.class);
        float ballX = ball.position.x;
        game.frames(10);
        assertTrue(ball.position.x < ballX);
        // then GroundSmash: smashAnim's event 10 sends a ground wave
        game.until(() -> spawned(RhinoWave.class) != null, 900);
        game.until(() -> spawned(RhinoWave.class) == null, 120); // played out (waveAnimationSpeed), it leaves the map
        // face it and throw an axe, again until it is dead
        game.throwAxesAt(rhino, () -> rhino.velocityX <= 0);
        assertTrue(rhino.velocityX <= 0);
        game.until(() -> bossSwitch.active6, 120); // its death animation's "switchEvent,boss"
        assertTrue(rhino.stateMachine.currentState instanceof ImmuneState); // "Die" of the small rhino
        assertTrue(!hero.isDead());
        // run right: the door slides up and the exit clears the level
        press(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        game.until(() -> GameplayScreen.currentScreen instanceof LevelClearScreen, 900);
        press(game, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(420, door.position.y, 0.1);
        assertEquals("10", app.core.StorageManager.readValue("lastLevelUnlocked", null));
        game.saveFrame("rhino-cleared");
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    @Test
    public void itsIceBallAndItsGroundWaveEachHurtTheHero() {
        GameHarness game = GameHarness.startInLevel(9);
        RhinoBoss rhino = (RhinoBoss) MapManager.entityMap.get("enemyRhino.001");
        PlayerEntity hero = GameplayScreen.hero;
        // IceShoot: the ball homes in on the hero, hurts it by the boss's bulletDamage and breaks up
        float health = hero.velocityX;
        game.until(() -> hero.velocityX < health, 900);
        IceBall ball = (IceBall) spawned(IceBall.class);
        assertEquals(ball.removeStateId, ball.skeleton2.originX);
        assertEquals(health - rhino.bulletDamage, hero.velocityX, 0);
        hero.resetBlink(); // the blink would outlast the wave that follows
        // GroundSmash: the hero stands in the wave, clear of the rhino's body; the wave hurts it and is spent
        game.until(() -> spawned(RhinoWave.class) != null && spawned(RhinoWave.class).velocityX > 0, 900);
        RhinoWave wave = (RhinoWave) spawned(RhinoWave.class);
        hero.moveTo(rhino.renderer.getLeft() - hero.renderer.getWidth() / 2 - 5, hero.position.y);
        float health2 = hero.velocityX;
        game.until(() -> hero.velocityX < health2, 60);
        assertEquals(health2 - wave.hitDamage, hero.velocityX, 0);
        assertTrue(wave.isHidden());
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    @Test
    public void itsJumpSmashLeapsTowardTheHeroJustAheadOfIt() {
        GameHarness game = GameHarness.startInLevel(9);
        RhinoBoss rhino = (RhinoBoss) MapManager.entityMap.get("enemyRhino.001");
        GameplayScreen.hero.moveTo(rhino.position.x + 150, GameplayScreen.hero.position.y); // on its right
        SlingshotState jump = new SlingshotState(rhino); // its JumpSmash
        jump.addChild(rhino.stateMachine.currentState);
        jump.handleEvent(1, 0, ""); // the pull animation's launch event
        assertEquals(1, rhino.baseWidth); // it faces him
        assertTrue("vx " + rhino.previousPosition.x, rhino.previousPosition.x > 0); // and leaps toward him
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    private static void press(GameHarness game, int action, int key) {
        game.launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, key));
    }
}
