package game.cinematic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.assets.CameraFollower;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 5-4's tutorial board (x 1200, closed by a tap) and help text (its switch at x 1700) on the way; its cinematic: the switch at x 2600 plays cinematicNode.001, whose snippet
 * (maps/World5/Level4/Snippets/cinematicNode.001.json) gives the view to the camera object (letterbox,
 * hero hidden), pans it and hands play back at its end.
 */
@RunWith(RobolectricTestRunner.class)
public class CinematicTest {

    @Test
    public void theSwitchPlaysTheCinematicAndPlayComesBack() throws Exception {
        GameHarness game = GameHarness.startInLevel(23);
        PlayerEntity hero = GameplayScreen.hero;
        Cinematic cinematic = (Cinematic) MapManager.entityMap.get("cinematicNode.001");
        CameraFollower camera = (CameraFollower) MapManager.entityMap.get("cameraObject.001");
        assertEquals(1, cinematic.cinematicActors.size()); // the snippet was read at load
        assertFalse(cinematic.isActive);

        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.currentScreen == GameplayScreen.hudScreen, 300); // the tutorial panel at x 1200
        game.frames(40); // its board comes in
        game.saveFrame("world-tutorial-board");
        game.tap(640, 360); // a tap closes it
        game.until(() -> GameplayScreen.currentScreen == null, 120);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> cinematic.isActive, 600); // the hero steps on the switch
        game.core.TimedLabel helpText = (game.core.TimedLabel) MapManager.entityMap.get("helpText.001");
        assertTrue(helpText.active4 && "Step on the switch ahead".equals(helpText.text)); // its switch at x 1700, passed on the way
        game.until(() -> GameplayScreen.specialScreen == camera, 30);
        assertTrue(hero.spriteHidden);
        game.until(() -> camera.position.x > 3400, 120); // the camera object pans along its track
        game.saveFrame("world-cinematic");

        game.until(() -> !cinematic.isActive, 240); // the track ends
        game.until(() -> GameplayScreen.specialScreen == null, 240); // the bars ease out
        assertFalse(hero.spriteHidden);
        float x = hero.position.x;
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 30);
        assertTrue(hero.position.x > x + 50); // the hero runs on
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void aLockCommandTakesItsOneArgumentAsTheOthersDo() throws Exception {
        GameHarness game = GameHarness.startInLevel(22); // 5-3: spawnPoint.001
        game.assets.BoneFollower point = (game.assets.BoneFollower) MapManager.entityMap.get("spawnPoint.001");
        point.runCinematicCommand("lockY", new String[] {"true"}, null); // as a track's action key gives it
        point.runCinematicCommand("lockX", new String[] {"true"}, null);
        assertTrue(point.lockY && point.lockX);
        assertTrue(game.errors().isEmpty());
    }
}
