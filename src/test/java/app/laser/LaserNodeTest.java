package app.laser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 1-2's laser pair: the beam from the slave node to its master turns on and off on the nodes' timers
 * (2 s each) and hurts the hero standing in it only while it is on.
 */
@RunWith(RobolectricTestRunner.class)
public class LaserNodeTest {

    @Test
    public void theBeamHurtsTheHeroOnlyWhileOn() throws Exception {
        GameHarness game = GameHarness.startInLevel(2);
        PlayerEntity hero = GameplayScreen.hero;
        LaserBeam beam = ((LaserNode) MapManager.entityMap.get("laserNode.002")).slaveBeam;
        hero.moveTo(3900, 845); // in the beam's way, between the nodes
        int hitsOn = 0, hitsOff = 0, switches = 0, onFrames = 0;
        boolean wasOn = beam.attached;
        for (int i = 0; i < 360; i++) {
            float health = hero.velocityX;
            boolean onBefore = beam.attached;
            game.frames(1); // may run more than one game step
            if (hero.velocityX < health) {
                if (onBefore || beam.attached) hitsOn++; else hitsOff++;
            }
            if (beam.attached != wasOn) {
                switches++;
                wasOn = beam.attached;
            }
            if (beam.attached) {
                onFrames++;
                if (onFrames == 30) game.saveFrame("world-laser");
            }
        }
        assertTrue(hitsOn > 0);
        assertTrue("hurt while off " + hitsOff, hitsOff == 0);
        assertTrue("switched " + switches, switches >= 2); // 6 s of 2 s periods
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void validatingOneBeamLeavesTheSharedArtToTheOthers() throws Exception {
        GameHarness.startInLevel(2);
        LaserBeam beam = ((LaserNode) MapManager.entityMap.get("laserNode.002")).slaveBeam;
        new LaserBeam(beam.typeId, beam.definition, 1f, 1f).validate();
        assertFalse(beam.trailSprite.disposed);
        assertNotNull(beam.beamAnimation.tiles[0][0].region);
        assertNotNull(beam.frameAnim.tiles[0][0].region); // the hit flash, shared by every enemy
    }
}
