package game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 1-2: the closed door stops the hero; stepping on the switch before it slides the door up, and the way is open. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTest {

    @Test
    public void steppingOnTheSwitchOpensTheDoor() throws Exception {
        GameHarness game = GameHarness.startInLevel(2);
        PlayerEntity hero = GameplayScreen.hero;
        Actor door = MapManager.entityMap.get("door1");
        Switch button = (Switch) MapManager.entityMap.get("switch.001");

        hero.moveTo(1150, 845); // between the switch and the door
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 40);
        assertTrue(hero.position.x < 1270); // the closed door's collider stops it
        assertFalse(button.active6);
        assertEquals(750, door.position.y, 0.1);

        game.launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        game.until(() -> button.active6, 90); // back onto the switch
        game.launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        game.frames(60);
        assertEquals(420, door.position.y, 0.1); // up its path, 330 units

        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 90);
        assertTrue(hero.position.x > 1400); // through the doorway
        game.saveFrame("world-door");
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void aSwitchNamingAMissingActorStillOpensTheDoor() throws Exception {
        GameHarness game = GameHarness.startInLevel(2);
        PlayerEntity hero = GameplayScreen.hero;
        Actor door = MapManager.entityMap.get("door1");
        Switch button = (Switch) MapManager.entityMap.get("switch.001");
        app.core.CustomMap<String, String> attributes = new app.core.CustomMap<>();
        attributes.put("actorAttributes", "noSuchActor, speed, 0, 6 | door1, speed, 0, 6");
        button.parseActorSpecs(attributes);
        button.resolveReferences(); // reported, and its off values pushed to the door only

        hero.moveTo(1150, 845);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_LEFT, () -> button.active6, 90); // onto the switch
        game.until(() -> door.position.y < 430, 120); // the door still goes up
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void aSwitchThatRemovesTheWindStopsItsPushOnTheHero() throws Exception {
        GameHarness game = GameHarness.startInLevel(13); // 3-4: its windSwitch sets simpleObject.001's speedX
        Switch wind = (Switch) MapManager.entityMap.get("windSwitch");
        app.core.CustomMap<String, String> attributes = new app.core.CustomMap<>();
        attributes.put("actorAttributes", "simpleObject.001, speedX, 0, 2 | simpleObject.001, removeSpeed, ---, 1");
        wind.parseActorSpecs(attributes);
        wind.resolveReferences();
        wind.activate4(); // the wind blows, then is removed
        assertEquals(0, GameplayScreen.hero.windSpeed, 0);
        assertTrue(game.errors().isEmpty());
    }
}
