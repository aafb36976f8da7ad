package game.layer.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.AnalyticsTracker;
import app.core.GameHarness;
import app.enemy.projectile.SniperMissile;
import app.game.progress.Inventory;
import app.enemy.state.EnemyEntity;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.Actor;
import game.core.MapManager;
import game.layer.LayerManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sniper.marker.SniperMarker;

/**
 * Level 1-2's ring challenge: entering its area starts the timer, running through the three rings in time
 * completes it, and its reward switch opens the last door.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeLayerTest {

    @Test
    public void collectingTheRingsCompletesTheChallengeAndOpensItsReward() throws Exception {
        GameHarness game = GameHarness.startInLevel(2);
        ChallengeLayer challenge = (ChallengeLayer) MapManager.entityMap.get("LevelChallengeManager.001");
        Actor door = MapManager.entityMap.get("door2");
        assertSame(MapManager.entityMap.get("challengeReward"), challenge.reward);

        GameplayScreen.hero.moveTo(5350, 845); // into the challenge's area
        game.until(challenge::isChallengeActive, 90); // once the camera's update area has caught up with the hero
        assertSame(challenge, LayerManager.cellLayer);
        assertEquals(3, challenge.remaining);

        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 110); // through the rings
        assertEquals(0, challenge.remaining);
        assertTrue(challenge.isHidden()); // done
        assertTrue(challenge.reward.active6);
        game.frames(60);
        assertEquals(420, door.position.y, 0.1); // the reward's door is up
        game.saveFrame("world-challenge");
        assertTrue(game.errors().isEmpty());
    }

    /** Level 1-2's enemy challenge (enemyName=enemySnail, enemyCount 2) around the wave: each snail killed counts once. */
    @Test
    public void defeatingTheWavesTwoSnailsCompletesTheEnemyChallenge() throws Exception {
        GameHarness game = GameHarness.startInLevel(2);
        EnemyLayer challenge = (EnemyLayer) MapManager.entityMap.get("LevelChallengeManager.002");
        EnemyEntity first = (EnemyEntity) MapManager.entityMap.get("enemySnail.101");
        EnemyEntity second = (EnemyEntity) MapManager.entityMap.get("enemySnail.100");
        PlayerEntity hero = GameplayScreen.hero;
        hero.moveTo(4300, 845);
        game.frames(30); // the camera, and the update area around it, catches up with the moved hero
        game.hold(KeyEvent.KEYCODE_DPAD_RIGHT, 25); // onto the wave switch: the first snail comes out
        hero.moveTo(4700, 845); // into the challenge's area
        game.until(challenge::isChallengeActive, 30);
        assertSame(challenge, LayerManager.enemyLayer);
        assertEquals(2, challenge.remaining);

        first.onHitDamage(hero, first.velocityX);
        game.until(() -> second.hpBar != null, 300); // the wave lets the second out
        assertEquals(1, challenge.remaining);
        second.onHitDamage(hero, second.velocityX);
        game.until(challenge::isHidden, 300); // done
        assertEquals(0, challenge.remaining);
        assertTrue(challenge.reward.active6);
        game.frames(60);
        assertEquals(420, MapManager.entityMap.get("door2").position.y, 0.1);
        assertTrue(game.errors().isEmpty());
    }

    /** Level 4-3's checkpoint challenge: running through its two challenge checkpoints (MainLayer, touched by their skeleton's boxes) completes it. */
    @Test
    public void runningThroughTheChallengeCheckpointsCompletesTheCheckpointChallenge() throws Exception {
        GameHarness game = GameHarness.startInLevel(17);
        ExpandLayer challenge = (ExpandLayer) MapManager.entityMap.get("LevelChallengeManager.102");
        PlayerEntity hero = GameplayScreen.hero;
        game.frames(400); // the level's opening auto-scroll hands the camera back to the hero
        hero.moveTo(3430, 845); // into the challenge's area, left of its checkpoints at x 3520 and 3680
        game.until(challenge::isChallengeActive, 60);
        assertSame(challenge, LayerManager.expandLayer);
        assertEquals(2, challenge.remaining);

        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, challenge::isHidden, 120); // through both
        assertEquals(0, challenge.remaining);
        assertTrue(game.errors().isEmpty());
    }

    /** Level 4-3's break challenge: its challenge NPC starts it, and a smash onto the switch on each barrel breaks the barrel, which counts, and the hero is drawn after it. */
    @Test
    public void smashingBothBarrelsCompletesTheBreakChallengeItsNpcStarts() throws Exception {
        GameHarness game = GameHarness.startInLevel(17);
        CollectLayer challenge = (CollectLayer) MapManager.entityMap.get("LevelChallengeManager.101");
        PlayerEntity hero = GameplayScreen.hero;
        hero.moveTo(2800, 845);
        game.holdUntil(KeyEvent.KEYCODE_DPAD_RIGHT, challenge::isChallengeActive, 120); // into the NPC at x 2950
        assertTrue(hero.position.x < 3000); // short of the challenge's own area (x 3100-3400)
        assertEquals(2, challenge.remaining);
        for (String name : new String[] {"breakableObject.101", "breakableObject.102"}) {
            Actor barrel = MapManager.entityMap.get(name);
            hero.moveTo(barrel.position.x - 40, 600);
            game.frames(1);
            game.key(KeyEvent.KEYCODE_SPACE);
            game.frames(12);
            game.key(KeyEvent.KEYCODE_S); // smash down onto it
            game.until(barrel::isHidden, 200); // broken
        }
        game.until(challenge::isHidden, 60); // done
        assertEquals(0, challenge.remaining);
        game.frames(30);
        assertTrue(!hero.spriteHidden); // the smash's end leaves him drawn
        assertTrue(game.errors().isEmpty());
    }

    /** Level 4-3's bonfire challenge: a fire stone (type 907) landing on the bonfire (layerPowerUp) lights it and completes it. */
    @Test
    public void aFireStoneLandingOnTheBonfireCompletesTheBonfireChallenge() throws Exception {
        GameHarness.seed("BAG_fireStone", "1");
        GameHarness game = GameHarness.startInLevel(17);
        while (!"fireStone".equals(Inventory.getCurrentItemName())) {
            game.key(KeyEvent.KEYCODE_Q); // next weapon
        }
        TowerLayer challenge = (TowerLayer) MapManager.entityMap.get("LevelChallengeManager.103");
        PlayerEntity hero = GameplayScreen.hero;
        game.frames(400); // the opening auto-scroll hands the camera back to the hero
        hero.moveTo(4100, 845); // into the challenge's area
        game.until(challenge::isChallengeActive, 60);
        assertEquals(1, challenge.remaining);
        hero.moveTo(3720, 845); // a throw away from the bonfire at x 4300
        game.frames(3);
        game.key(KeyEvent.KEYCODE_A); // use item
        game.until(challenge::isHidden, 120); // done
        assertEquals(0, challenge.remaining);
        assertTrue(game.errors().isEmpty());
    }

    /** Level 4-3's sniper marker, placed around the hero, draws a missile (its objectAnim) that flies to it and uses up a shot. */
    @Test
    public void theSniperMarkersMissileFliesToIt() throws Exception {
        GameHarness game = GameHarness.startInLevel(17);
        SniperMarker marker = (SniperMarker) MapManager.entityMap.get("sniperMarker.001");
        game.until(() -> flying() == null, 300); // a shot fired while loading has landed
        float shots = marker.count;
        SniperMissile[] missile = new SniperMissile[1];
        game.until(() -> (missile[0] = flying()) != null, 300); // the next shot
        assertEquals(shots - 1, marker.count, 0);
        assertEquals(AnalyticsTracker.parseAnimation("missile"), missile[0].skeleton2.originX);
        game.until(() -> flying() == null, 300); // it reached the marker
        assertTrue(!marker.isHidden()); // shots are left: the marker placed itself again
        assertTrue(game.errors().isEmpty());
    }

    static SniperMissile flying() {
        for (Actor actor : MapManager.getInstance().allEntities.items) {
            if (actor instanceof SniperMissile) {
                return (SniperMissile) actor;
            }
        }
        return null;
    }
}
