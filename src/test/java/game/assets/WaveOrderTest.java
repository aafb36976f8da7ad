/*
 * Builds a wave manager and wave spawners directly from hand-written map blocks, without loading a
 * level, and checks the order produced by registerWaves, sortWaveList, loadWaves and sortEnemies.
 * Before each test, the static e.b.a.i.e is replaced with an AndroidFiles rooted in a fresh temp
 * folder, and the two static MapManager maps that registerWaves receives are emptied. After each
 * test, the earlier e.b.a.i.e is put back, so later tests see the same files they had before.
 */
package game.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.CustomMap;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The release order of waves and of their held enemies, as the map loader builds them (MapManager.buildGrid). */
@RunWith(RobolectricTestRunner.class)
public class WaveOrderTest {
    /**
     * Holds the value of e.b.a.i.e from before the swap, so restore can put it back.
     */
    private e.b.a.r.a.AndroidFiles files;

    @Before
    public void files() throws Exception {
        files = e.b.a.i.e;
        File root = Files.createTempDirectory("world").toFile();
        e.b.a.i.e = new e.b.a.r.a.AndroidFiles(null, root); // assets from src/main/assets
        // Fresh maps ensure that entities left by an earlier test's level are not registered with
        // this manager.
        MapManager.entityMap = new CustomMap<>();
        MapManager.wallEntities = new CustomMap<>();
    }

    @After
    public void restore() {
        e.b.a.i.e = files;
    }

    /**
     * Every block gets the same type "wave", position, rotation, scale and bounds, so only the
     * name and the ';'-separated key=value attribute string differ between them.
     */
    private static game.assets.EntityData data(String name, String attributes) {
        CustomMap<String, String> block = new CustomMap<>();
        block.put("type", "wave");
        block.put("name", name);
        block.put("position", "(100,200,0)");
        block.put("rotation", "(0,0,0)");
        block.put("scale", "(1,1,1)");
        block.put("bounds", "(-10,-10,10,10)");
        block.put("attributes", attributes);
        EntityData d = new EntityData();
        d.loadSprite(null, block);
        return d;
    }

    @Test
    public void wavesComeByWaveNumberAndEnemiesByTheirOrderInWave() {
        WaveManager manager = new WaveManager(data("manager", "isSequence=true;keepAlive=false"));
        MapManager.entityMap.put("manager", manager);
        // The waves are added out of order (3, 1, then 2), so the sort has work to do; "other"
        // also has wave number 2 but belongs to a different manager.
        for (String[] w : new String[][] {{"w3", "3"}, {"w1", "1"}, {"other", "2"}, {"w2", "2"}}) {
            String owner = w[0].equals("other") ? "elsewhere" : "manager";
            MapManager.wallEntities.put(w[0], new WaveSpawner(data(w[0], "belongsTo=" + owner + ";waveNumber=" + w[1] + ";delayForNextWave=1.5")));
        }
        // Waves are attached to the manager named by their belongsTo value, and sortWaveList then
        // orders them by waveNumber: 3, 1, 2 becomes w1, w2, w3.
        WaveManager.registerWaves(MapManager.wallEntities);
        manager.sortWaveList();
        assertEquals(3, manager.waves.size()); // "other" belongs to no manager here
        assertEquals("w1", manager.waves.get(0).name);
        assertEquals("w2", manager.waves.get(1).name);
        assertEquals("w3", manager.waves.get(2).name);
        // The delayForNextWave value of 1.5 is read into spawnDelay.
        assertEquals(1.5f, manager.waves.get(0).spawnDelay, 0);

        CustomMap<String, PooledActor> held = new CustomMap<>();
        // Enemies with order_in_wave values 2, 0 and 1 are added; loadWaves puts each under the
        // wave named by parentWave, and the enemies come out ordered 0, 1, 2.
        for (String[] e : new String[][] {{"c", "2"}, {"a", "0"}, {"b", "1"}}) {
            WaveSpawner enemy = new WaveSpawner(data(e[0], "parentWave=w1;spawnlocations=left;order_in_wave=" + e[1]));
            enemy.controller = manager; // any actor stands for an enemy here; this one idles while its manager does
            held.put(e[0], enemy);
        }
        WaveSpawner.loadWaves(held);
        WaveSpawner wave = manager.waves.get(0);
        assertEquals("a", wave.enemies.get(0).name); // a sequence wave releases them in this order
        assertEquals("b", wave.enemies.get(1).name);
        assertEquals("c", wave.enemies.get(2).name);
        // The spawnlocations value becomes the enemy's first tag.
        assertEquals("left", wave.enemies.get(0).tags[0]);

        // Moving c to slot 0 collides with a. sortEnemies must throw, and fail() stops the call
        // from passing without an exception.
        wave.enemies.get(2).orderInWave = 0; // two enemies in one slot: a map mistake
        try {
            wave.sortEnemies();
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("Order In Wave slot is not empty"));
        }
    }
}
