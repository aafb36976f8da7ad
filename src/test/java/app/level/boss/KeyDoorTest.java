package app.level.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.assets.Ids;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 3-4's key door: the item button works a player-action switch the hero touches, and a key door only while he carries the key. */
@RunWith(RobolectricTestRunner.class)
public class KeyDoorTest {

    @Test
    public void theItemButtonOpensTheKeyDoorOnlyWithTheKey() throws Exception {
        GameHarness game = GameHarness.startInLevel(13);
        PlayerEntity hero = GameplayScreen.hero;
        WorldBossLevel door = (WorldBossLevel) MapManager.entityMap.get("keyDoor");
        BoomerangLevel key = (BoomerangLevel) MapManager.entityMap.get("key.001");
        hero.moveTo(door.position.x - 20, 800);
        game.frames(30);
        game.key(KeyEvent.KEYCODE_A);
        game.frames(60);
        assertFalse(door.isActive3());
        assertTrue(hero.showKeyRequired);
        // the key goes to the hero who touches it; at the door the button now opens it
        hero.moveTo(key.position.x, 800);
        game.until(() -> key.getOwner() == hero, 120);
        hero.moveTo(door.position.x - 20, 800);
        game.frames(30);
        game.key(KeyEvent.KEYCODE_A);
        game.until(door::isActive3, 120);
        assertEquals(Ids.States.DOOR_OPEN, door.skeleton2.originX);
        game.saveFrame("key-door-open");
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
