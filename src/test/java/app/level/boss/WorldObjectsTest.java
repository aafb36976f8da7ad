package app.level.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.Actor2;
import game.core.MapManager;
import game.player.state.GrappleState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 3-3's world objects: the torch stays where it stands, the tornado hits the hero, the swing object takes hold of him and a jump
 * launches him off it. */
@RunWith(RobolectricTestRunner.class)
public class WorldObjectsTest {

    @Test
    public void theHeroMeetsTheTorchTheTornadoAndTheSwingObject() throws Exception {
        GameHarness game = GameHarness.startInLevel(12);
        PlayerEntity hero = GameplayScreen.hero;
        Actor2 torch = (Actor2) MapManager.entityMap.get("torch.001");
        hero.moveTo(torch.position.x - 200, 800);
        game.frames(30);
        assertEquals(3100f, torch.position.x, 1f);
        hero.moveTo(((Actor2) MapManager.entityMap.get("desertTornado.001")).position.x - 10, 800);
        game.until(() -> hero.hurt, 60);
        game.until(() -> !hero.hurt, 120);
        Actor2 swing = (Actor2) MapManager.entityMap.get("swingObject.001");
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
}
