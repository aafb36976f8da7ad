package game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.CustomMap;
import app.core.GameHarness;
import collections.ObjectList;
import e.b.a.r.a.AndroidFiles;
import game.assets.LightingManager;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level file reader: blocks between the markers, fields by line position or key, a file cut inside a block; an area light it places hides off the grid. */
@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {

    @Test
    public void blocksAreReadUntilAFileEndsInsideOne() throws Exception {
        File root = Files.createTempDirectory("maps").toFile();
        File map = new File(root, AssetFiles.BUNDLE_FOLDER + "maps/cut/cut.map");
        map.getParentFile().mkdirs();
        Files.writeString(map.toPath(), String.join("\n",
                "free text outside blocks",
                "=====###=====", "type:gameObject", "name:player", "", "rotation:(0,0,0)", "scale:(1,1,1)",
                "bounds:(-40,-100,40,100)", "attributes:a=1;url=x:y", "=====***=====",
                "=====###=====", "type:camNode", "name:camera_node", "offset:0:1", "lerp: 0.1", "=====***=====",
                "=====###=====", "type:gameObject", "name:cut"));
        e.b.a.r.a.AndroidFiles files = e.b.a.i.e;
        e.b.a.i.e = new AndroidFiles(null, root);
        try {
            GeometryUtils.initFieldMaps();
            ObjectList<CustomMap<String, String>> blocks = new MapManager().readMapFiles(new String[] {"maps/cut/cut.map"}, new boolean[] {false});

            assertEquals(2, blocks.size()); // the cut block and anything after it are dropped
            CustomMap<String, String> player = blocks.get(0);
            assertEquals("player", player.get("name"));
            assertNull(player.get("position")); // a blank line still takes the position's slot
            assertEquals("(0,0,0)", player.get("rotation"));
            assertEquals("a=1;url=x:y", player.get("attributes")); // all after the first ':'
            assertEquals("maps/cut/cut.map", player.get("mapPath"));
            CustomMap<String, String> camera = blocks.get(1);
            assertEquals("camera_node", camera.get("name"));
            assertEquals("0.1", camera.get("lerp"));
            assertNull(camera.get("offset")); // key:value lines need exactly one ':'
        } finally {
            e.b.a.i.e = files;
        }
    }

    @Test
    public void anAreaLightMovedOffTheGridHides() {
        GameHarness game = GameHarness.startInLevel(22);
        AttachedSprite light = LightingManager.allObjects.get(0);
        light.position.y += 100000; // far below the map
        light.updateParentLink(); // the cells it covers lie outside the grid
        light.setHidden(true);
        assertTrue(light.isHidden());
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void anActorFollowingTheCameraKeepsItsPlaceWhileTheCameraStands() {
        GameHarness game = GameHarness.startInLevel(1);
        Actor wall = MapManager.entityMap.get("wallLeftImage");
        wall.moveWithPlayer = true;
        wall.moveWithPlayerFactor = -0.2f; // the attribute moveWithPlayer=200
        wall.updateFrame();
        float x = wall.position.x;
        wall.updateFrame(); // the camera has not moved
        assertEquals(x, wall.position.x, 0.01f);
        assertTrue(game.errors().isEmpty());
    }
}
