/*
 * Spawns a runtime entity on the current map, named from a source name plus five digits of the
 * current time. It is placed at the world point mapped from the device size, shifted along x by
 * size*incr.
 */
package app.debug;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.core.AnalyticsTracker;
import game.core.GameManager;
import game.core.MapManager;

public class DebugSpawner {

    public static void spawnDebugEntity(int size, int incr, String name) {
        float worldX = Debug.toWorldX(GameManager.getDeviceWidth());
        float worldY = Debug.toWorldY(GameManager.getDeviceHeight());
        // Five digits of the current time make the spawned name unique
        String longString = "" + AnalyticsTracker.getTime();
        // Takes five characters from the middle of the time string; for example, a 13-digit time
        // gives characters 6 to 10.
        String substring = longString.substring((longString.length() / 2), (longString.length() / 2) + 5);
        // Appending ".______" and then cutting four characters leaves name + ".__" before the
        // digits. Example: "orc" becomes "orc.__" plus the five digits.
        name = (name + ".______");
        new EntityCreatorJA3().createGameObjectOnRuntime(MapManager.getInstance(), name.substring(0, name.length() - 4) + substring, worldX + size * incr, worldY);
    }
}
