/*
 * Runs the hero into level 13's teleport node and follows the node's states. On entry it becomes
 * the active node, at state 2 the hero stands at its spawn, and by state 3 he can run on into the
 * next camera node.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 3-4's teleport node: the hero who runs into it lands at its spawn and runs on. */
@RunWith(RobolectricTestRunner.class)
public class TeleportNodeTest {

    @Test
    public void theHeroRunsIntoTheTeleportNodeLandsAtItsSpawnAndRunsOn() throws Exception {
        GameHarness game = GameHarness.startInLevel(13);
        PlayerEntity hero = GameplayScreen.hero;
        TimedChallengeNode node = (TimedChallengeNode) CameraManager.findNodeByName("TeleportNode.001");
        // The hero is placed just left of the node, and 30 frames let him settle before the right
        // key is held.
        hero.moveTo(2950, 800);
        game.frames(30);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> CameraManager.getActiveNode() == node, 300);
        game.saveFrame("teleport-entered");
        // frozen through the node's intro, then placed at its spawn (spawnX 3230, spawnY -800)
        game.until(() -> node.state == 2, 600);
        // x must be within 1 unit of the spawn, while y is given 20 units of slack.
        assertEquals(3230, hero.position.x, 1);
        assertEquals(800, hero.position.y, 20);
        game.until(() -> node.state == 3, 600);
        game.saveFrame("teleport-spawn");
        // About 100 units of running past the spawn x hands the camera to the next node.
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, () -> hero.position.x > 3330, 600);
        assertEquals("camera_node.002", CameraManager.getActiveNode().name2);
        game.saveFrame("teleport-runs-on");
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
