package app.level.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.PooledActor;
import game.core.MapManager;
import game.player.state.DeathState;
import game.player.state.GrappleState;
import game.player.state.RopeState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 3-3's world objects: the torch stays where it stands, the tornado moves on its path and hits the hero, the swing object takes hold of him and a jump
 * launches him off it, the cannon fires him. */
@RunWith(RobolectricTestRunner.class)
public class WorldObjectsTest {

    @Test
    public void theHeroMeetsTheTorchTheTornadoAndTheSwingObject() throws Exception {
        GameHarness game = GameHarness.startInLevel(12);
        PlayerEntity hero = GameplayScreen.hero;
        PooledActor tornado = (PooledActor) MapManager.entityMap.get("desertTornado.001");
        float tornadoX = tornado.position.x;
        game.until(() -> tornado.position.x != tornadoX, 60); // it moves along its path while in view
        PooledActor torch = (PooledActor) MapManager.entityMap.get("torch.001");
        hero.moveTo(torch.position.x - 200, 800);
        game.frames(30);
        assertEquals(3100f, torch.position.x, 1f);
        hero.moveTo(tornado.position.x - 10, 800);
        game.until(() -> hero.hurt, 60);
        game.until(() -> !hero.hurt, 120);
        PooledActor swing = (PooledActor) MapManager.entityMap.get("swingObject.001");
        hero.moveTo(swing.position.x - 30, 650);
        game.until(() -> hero.machine.state instanceof GrappleState, 60);
        game.frames(60); // he hangs on while the view catches up
        assertTrue(hero.machine.state instanceof GrappleState);
        game.saveFrame("swing-object-grabbed");
        float hangY = hero.position.y;
        game.key(KeyEvent.KEYCODE_SPACE); // the jump lets go: he launches up off the grab bone
        game.until(() -> hero.position.y < hangY - 100, 30);
        game.saveFrame("swing-object-launched");
        game.until(() -> hero.visible2, 120); // and lands, not caught again by the object he left
        assertTrue(hero.position.x > swing.position.x + 100);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    @Test
    public void theHeroWalksIntoTheCannonAndIsFiredFarOn() throws Exception {
        GameHarness game = GameHarness.startInLevel(12);
        PlayerEntity hero = GameplayScreen.hero;
        PooledActor cannon = (PooledActor) MapManager.entityMap.get("cannon.001");
        hero.moveTo(cannon.position.x - 250, 800);
        game.frames(30);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> hero.machine.state instanceof DeathState, 120);
        game.frames(5);
        game.saveFrame("cannon-holds-hero");
        assertEquals(cannon.position.x, hero.position.x, 1f);
        game.until(() -> hero.machine.state instanceof RopeState, 120);
        game.frames(6);
        game.saveFrame("cannon-fired-hero");
        game.until(() -> hero.visible2, 120);
        assertTrue("landed at " + hero.position.x, hero.position.x > cannon.position.x + 250);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
