package app.level.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.enemy.state.ActivatableEnemy;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.assets.ObjectSpawner;
import game.core.MapManager;
import game.player.state.CheckpointState;
import game.player.state.IdleState;
import game.player.state.IdleBreatheState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 3-4's box and object spawner: the item button lifts the box the hero touches, he carries it and the button throws it; the spawner sends out its count of trucks, which start after the hero who touches them. */
@RunWith(RobolectricTestRunner.class)
public class SpawnerAndBoxTest {

    @Test
    public void theHeroLiftsTheBoxAndTheSpawnerSendsOutItsTrucks() throws Exception {
        GameHarness game = GameHarness.startInLevel(13);
        PlayerEntity hero = GameplayScreen.hero;
        ObjectSpawner spawner = (ObjectSpawner) MapManager.entityMap.get("objectSpawner.001");
        hero.moveTo(spawner.position.x - 300, 800);
        // a truck every 2 s from the level's start until its count of 3 is used up
        game.until(() -> spawner.children != null && spawner.children.size() == 3, 600);
        game.frames(150);
        assertEquals(3, spawner.children.size());
        ActivatableEnemy truck = (ActivatableEnemy) spawner.children.get(0);
        float x = truck.position.x;
        hero.moveTo(x, 800);
        game.until(() -> truck.activated, 60); // the hero's touch starts it after him
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 60);
        assertTrue(truck.position.x > x);
        game.saveFrame("spawner-trucks");

        game.until(() -> hero.machine.state instanceof IdleState || hero.machine.state instanceof IdleBreatheState, 120); // a truck that caught him sends him back to his safe point
        BoxBullet box = (BoxBullet) MapManager.entityMap.get("box.001");
        hero.moveTo(box.position.x - 50, 800);
        game.until(() -> hero.hasCheckpoint, 60);
        game.key(KeyEvent.KEYCODE_A);
        assertTrue(String.valueOf(hero.machine.state), hero.machine.state instanceof CheckpointState);
        game.until(() -> Actor.activeEntity == box, 120); // the pick-up animation's event lifts it
        assertTrue(box.frozen);
        game.frames(60);
        game.saveFrame("box-lifted");

        float from = box.position.x;
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 60); // the box goes with the hero who carries it
        assertTrue(box.position.x > from + 50);
        assertEquals(hero.position.x, box.position.x, 1);
        game.saveFrame("box-carried");
        game.key(KeyEvent.KEYCODE_A); // the throw animation's event lets it go
        game.until(() -> Actor.activeEntity == null, 120);
        game.until(() -> box.visible2 && box.previousPosition.x == 0, 300); // landed and still
        assertTrue(box.position.x - hero.position.x > 100);
        assertEquals(900, box.position.y + box.renderer.getHeight() / 2, 2);
        game.saveFrame("box-thrown");

        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
