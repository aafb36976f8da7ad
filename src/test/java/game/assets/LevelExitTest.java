/*
 * Plays level 1-1 from the start until the level-clear screen appears, then checks the saved
 * progress. Right is held for the whole run, and frames advance one at a time so that each new
 * hero position can be compared with the snail before the next frame. Progress is read back
 * through StorageManager, which stores the completed-level flags as a string indexed by level id
 * and the unlock level as text.
 */
package game.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.core.StorageManager;
import app.gameplay.GameplayScreen;
import app.screen.levelclear.LevelClearScreen;
import game.core.Actor;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Running to level 1-1's exit door: the level is saved as completed, 1-2 opens and the level-clear screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LevelExitTest {

    @Test
    public void reachingTheDoorClearsTheLevel() throws Exception {
        GameHarness game = GameHarness.startInLevel();
        // The level must contain at least one SnailEnemy; if there are several, the last one in
        // the entity list is used.
        Actor snail = null;
        for (Actor actor : MapManager.getInstance().allEntities.items) {
            if (actor instanceof app.enemy.SnailEnemy) {
                snail = actor;
            }
        }
        // Only a key-down is sent, never a key-up, so right stays held for every frame of the loop
        // below.
        game.launcher.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The loop ends after 900 frames or as soon as the clear screen shows, so a stuck hero
        // fails the assertion below instead of hanging.
        for (int i = 0; i < 900 && !(GameplayScreen.currentScreen instanceof LevelClearScreen); i++) {
            game.frames(1);
            // over the snail on the way
            if (GameplayScreen.hero.visible2 && Math.abs(snail.position.x - 120 - GameplayScreen.hero.position.x) < 20) {
                game.key(KeyEvent.KEYCODE_SPACE);
            }
        }
        assertTrue(GameplayScreen.currentScreen instanceof LevelClearScreen);
        assertEquals(404, GameplayScreen.currentScreen.screenId);
        // Index 1 of the flag string is level 1's slot, so '1' there means 1-1 is completed.
        assertEquals('1', StorageManager.readValue("completedLevel", "").charAt(1));
        assertEquals("2", StorageManager.readValue("lastLevelUnlocked", null));
        // The level-clear screen gets 60 more frames before the snapshot, and any error raised in
        // them still counts in the final check.
        game.frames(60);
        game.saveFrame("level-clear");
        assertTrue(game.errors().isEmpty());
    }
}
