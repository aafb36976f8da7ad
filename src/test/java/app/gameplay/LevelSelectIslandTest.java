/*
 * Goes from the menu's play button to the island scene and checks how touches on level 1's button
 * are handled: a tap on its bounding box starts level 1 in the gameplay scene, while a fast drag
 * whose release falls on that same box leaves the island in place.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import app.core.GameHarness;
import game.assets.LevelManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Menu -> Play -> the island; a tap on an open level starts it. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectIslandTest {

    @Test
    public void tappingAnOpenLevelStartsIt() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        game.tapBox(((MenuView) game.scene()).mainHitTester, "playButtonBox");
        game.until(() -> game.scene() instanceof LevelSelectIsland && ((LevelSelectIsland) game.scene()).ready, 600);
        LevelSelectIsland island = (LevelSelectIsland) game.scene();
        assertEquals(523, island.sceneId);
        game.frames(10);
        game.saveFrame("island");

        game.tapBox(levelButton(island, 1).stars, "boundingbox");
        game.until(() -> game.scene() instanceof GameplayScreen, 300);
        assertEquals(500, game.scene().sceneId);
        assertEquals(1, LevelManager.getCurrentLevel().getLevelNumber());
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void aFastFlickDownTheMapIsADragAndStartsNoLevel() throws Exception {
        GameHarness game = GameHarness.startAtMenu();
        game.tapBox(((MenuView) game.scene()).mainHitTester, "playButtonBox");
        game.until(() -> game.scene() instanceof LevelSelectIsland && ((LevelSelectIsland) game.scene()).ready, 600);
        LevelSelectIsland island = (LevelSelectIsland) game.scene();
        game.frames(10);

        // 300 px a frame, and the finger leaves the screen over level 1
        game.touch(MotionEvent.ACTION_DOWN, 640, 60);
        // Two moves of 300 units carry the finger from y 60 to 660 in two events, far more than a
        // tap.
        game.touch(MotionEvent.ACTION_MOVE, 640, 360);
        game.touch(MotionEvent.ACTION_MOVE, 640, 660);
        app.collider.AdBanner boxes = levelButton(island, 1).stars;
        // Finds the index of the shape named "boundingbox" by a linear search; with no such name
        // the search runs past the end and get throws.
        int box = 0;
        while (!boxes.shape.names.get(box).equals("boundingbox")) box++;
        // The polygon's flat array holds x, y pairs; averaging entries 0 and 4 for x and 1 and 5
        // for y gives the midpoint of two opposite corners, the centre of a four-cornered
        // rectangle, e.g. corners (10, 20) and (50, 80) give (30, 50).
        float[] v = boxes.shape.polygons.get(box).a;
        game.touchHud(MotionEvent.ACTION_UP, (v[0] + v[4]) / 2, (v[1] + v[5]) / 2); // its box's centre
        game.frames(30);
        assertSame(island, game.scene());
        assertTrue(game.errors().isEmpty());
    }

    /**
     * Returns the first button whose level number matches; throwing an AssertionError makes a
     * missing level fail the test instead of handing back null.
     */
    static LevelSelectIsland.LevelButton levelButton(LevelSelectIsland island, int levelNumber) {
        for (LevelSelectIsland.LevelButton button : island.levelButtons) {
            if (button.levelInfo.getLevelNumber() == levelNumber) {
                return button;
            }
        }
        throw new AssertionError("no button for level " + levelNumber);
    }
}
