package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.gameplay.GameplayScreen;
import e.b.a.u.i;
import game.core.GameManager;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the player sees in a level: the world on screen is the camera's view widened to the screen
 * (the world camera centres the view's middle); level 1-1's view follows the hero and stops at its
 * hard limits, so the screen stops at the walls; level 1-4's camNode locks the view's y.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {

    /** World x at the screen's left (side -1) or right (side 1) edge. */
    private static float screenEdge(int side) {
        i camera = GameManager.gameView.worldCamera;
        return MapManager.getInstance().mapMinBounds.x + camera.a.a + side * camera.viewportWidth * camera.m / 2;
    }

    @Test
    public void cameraFollowsTheHeroThroughLevel1AndStopsAtItsEdges() throws Exception {
        GameHarness game = GameHarness.startInLevel();
        game.frames(30);
        // the level's placeholders are drawn 1:1 on the 1280-wide screen, the left wall at its edge
        assertEquals(1280, screenEdge(1) - screenEdge(-1), 10);
        assertEquals(0, screenEdge(-1), 10);
        float viewLeft = CameraManager.getViewLeft();

        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 1500, 600);
        game.frames(30);
        game.saveFrame("camera-follow");
        assertTrue(CameraManager.getViewLeft() > viewLeft + 800);
        assertEquals((screenEdge(-1) + screenEdge(1)) / 2, GameplayScreen.hero.position.x, 250);

        // on to the exit: the view stops at its right limit, the screen at the right wall (x 3000)
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> GameplayScreen.hero.position.x > 2600, 600);
        game.frames(30);
        game.saveFrame("camera-right-edge");
        assertEquals(CameraManager.minimapNode.hardLimitRight, CameraManager.getViewRight(), 1);
        assertEquals(3000, screenEdge(1), 10);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void lockedScrollHoldsTheBossArenaView() throws Exception {
        GameHarness game = GameHarness.startInLevel(4);
        game.frames(30);
        // y locked at the camRect's top (unlocked, the clamp would lift the tall view to the map's bottom)
        assertEquals(-388, CameraManager.getViewTop(), 0.5f);
        assertEquals(0, CameraManager.getViewLeft(), 0.5f); // x is clamped to the one-screen arena
        assertTrue(CameraManager.getViewBottom() > MapManager.getInstance().getBounds().getBottom());

        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 30);
        game.key(KeyEvent.KEYCODE_SPACE);
        game.frames(8);
        game.saveFrame("camera-locked");
        assertTrue(GameplayScreen.hero.position.x > 250 && GameplayScreen.hero.position.y < 800);
        assertEquals(-388, CameraManager.getViewTop(), 0.5f);
        assertEquals(0, CameraManager.getViewLeft(), 0.5f);
        assertTrue(game.errors().isEmpty());
    }
}
