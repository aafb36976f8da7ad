package game.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.core.CustomMap;
import game.assets.EntityData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A map block's vectors and attributes as the level objects read them (EntityData, paths, switch targets). */
@RunWith(RobolectricTestRunner.class)
public class MapBlockParsingTest {

    @Test
    public void vectorsAndAttributesOfABlock() {
        CustomMap<String, String> block = new CustomMap<>();
        block.put("type", " switch ");
        block.put("name", "switch.001");
        block.put("position", "(1000,900.5,0)");
        block.put("rotation", "(0,0,-90)");
        block.put("scale", "(-2,1,1)");
        block.put("bounds", "(-40,-30,40,0)");
        block.put("attributes", "animationType=button; actorAttributes=door1, speed, 0, 6|lamp, state, DONT_CARE, on;bad;x=1=2;url=a:b");
        EntityData data = new EntityData();
        data.loadSprite(null, block);

        assertEquals("SWITCH", data.type);
        assertArrayEquals(new float[] {1000, 900.5f, 0}, data.position, 0);
        assertEquals(-90, data.rotation[2], 0);
        assertEquals(-2, data.scale[0], 0);
        assertArrayEquals(new float[] {-40, -30, 40, 0}, data.bounds, 0);
        assertEquals("button", data.attributes.get("animationType")); // trimmed
        assertEquals("a:b", data.attributes.get("url"));
        assertFalse(data.attributes.containsKey("bad")); // a pair needs exactly one '='
        assertFalse(data.attributes.containsKey("x"));

        // a path's points and a polygon group's first vertex
        float[][] points = GeometryUtils.parseVectors(GeometryUtils.splitString("(0,0,0),(0,-330,0)", "),("));
        assertArrayEquals(new float[] {0, -330, 0}, points[1], 0);
        assertArrayEquals(new float[] {-30, -150, 0}, GeometryUtils.parseVector("[(-30,-150,0)"), 0);

        // a switch's targets: "name, attribute, off, on" entries split by '|'
        Switch button = new Switch(data);
        button.parseActorSpecs(data.attributes);
        AttributeSpec door = button.actorSpecs[0];
        assertEquals("door1", door.getName());
        assertEquals("speed", door.getAttr());
        assertEquals(0, door.getOff(), 0);
        assertEquals(6, door.getOn(), 0);
        assertNull(door.getLabel());
        AttributeSpec lamp = button.actorSpecs[1];
        assertEquals("---", lamp.getGroup()); // DONT_CARE: the off value leaves the target alone
        assertEquals("on", lamp.getLabel()); // not a number: applied as text
    }
}
