/*
 * Checks LevelManager's level table once the menu start has loaded it: map paths built from world
 * and level, that those map assets exist, fruit costs from levelInfo.json, and the completion and
 * unlock values written to storage. The unlock value 5 is seeded before startAtMenu, so the store
 * already holds it when the game starts. Each completeCurrent acts on the level chosen by the
 * selectLevel call just before it.
 */
package game.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.core.StorageManager;
import game.core.AssetFiles;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level list the island and the loader rest on: map paths, costs from levelInfo.json, saved progress. */
@RunWith(RobolectricTestRunner.class)
public class LevelManagerTest {

    @Test
    public void levelsFindTheirMapsCostsAndSaveTheirProgress() {
        GameHarness.seed("lastLevelUnlocked", "5");
        GameHarness.startAtMenu();

        assertEquals("maps/World1/Level3/Level3.map", LevelManager.getMapPath(LevelManager.findLevelById(3)));
        assertEquals("maps/World2/Level3/Level3.map", LevelManager.getMapPath(LevelManager.findLevelById(7)));
        assertEquals("maps/0Test//0Test.map", LevelManager.getMapPath(LevelManager.findLevelById(100)));
        // The test level, 100, must also have its map asset alongside the real levels.
        for (int level : new int[] {1, 2, 3, 100}) {
            assertTrue(AssetFiles.exists(LevelManager.getMapPath(LevelManager.findLevelById(level))));
        }
        assertEquals(0, LevelManager.findLevelById(1).getCost().get(1), 0); // 1-1 is free
        assertEquals(600, LevelManager.findLevelById(3).getCost().get(1), 0); // fruits, levelInfo "0,600,0"

        // This snapshot may be null when no level has been completed yet; the equality check below
        // holds either way.
        String before = StorageManager.readValue("completedLevel", null);
        LevelManager.selectLevel(LevelManager.findLevelById(100));
        LevelManager.completeCurrent(); // the test level has no flag
        assertEquals(before, StorageManager.readValue("completedLevel", null));
        LevelManager.selectLevel(LevelManager.findLevelById(2));
        LevelManager.completeCurrent();
        // Clearing level 2 would point to level 3, but the stored 5 is higher and stays.
        LevelManager.unlockNext();
        String flags = StorageManager.readValue("completedLevel", null);
        // The flag string holds 25 characters indexed by level id. indexOf equal to lastIndexOf
        // means there is at most one '1', and charAt(2) shows that it is level 2's.
        assertEquals(25, flags.length());
        assertEquals(flags.indexOf('1'), flags.lastIndexOf('1'));
        assertEquals('1', flags.charAt(2));
        assertEquals("5", StorageManager.readValue("lastLevelUnlocked", null)); // never lowered
    }
}
