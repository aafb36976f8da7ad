package app.behavior.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 4-1, the angler fish (semi-boss) in the pool: it dashes only at a hero in range, its passes stay inside the
 * map, its dash hurts the hero; thrown axes kill it and it drops its artifact.
 */
@RunWith(RobolectricTestRunner.class)
public class AnglerFishTest {

    @Test
    public void itDashesOnlyAtAHeroInRangeStaysInTheMapAndAxesKillIt() throws Exception {
        GameHarness.seed("BAG_axe", "40");
        GameHarness.seed("CURRENT_WEAPON", "axe");
        GameHarness game = GameHarness.startInLevel(15);
        AnglerFishEnemy angler = (AnglerFishEnemy) MapManager.entityMap.get("enemyAnglerFish.001");
        PlayerEntity hero = GameplayScreen.hero;
        assertEquals(3, angler.velocityX, 0);
        // the hero at the level's start, far from the pool: its idle loops end (~100 frames), yet it does not dash
        for (int f = 0; f < 300; f++) {
            game.frames(1);
            assertFalse("dashed at a hero out of range", angler.stateMachine.currentState instanceof ChaseBehavior);
        }
        hero.moveTo(2560, 800); // on the pool's left bank
        game.until(() -> angler.stateMachine.currentState instanceof ChaseBehavior, 900);
        float health = hero.velocityX;
        game.until(() -> hero.velocityX < health, 600);
        game.saveFrame("angler-dash");
        // its further passes, 20 s: none leaves the map's grid (MapManager hides, and so kills, what does); the hero's
        // stomps, when he lands on it, are undone here
        int passes = 0;
        Object state = angler.stateMachine.currentState;
        for (int f = 0; f < 1200; f++) {
            keepOnTheBank(hero);
            game.frames(1);
            angler.velocityX = 3;
            assertFalse("left the map at frame " + f + ", y " + angler.position.y, angler.isHidden());
            if (state != angler.stateMachine.currentState && angler.stateMachine.currentState instanceof ChaseBehavior) passes++;
            state = angler.stateMachine.currentState;
        }
        assertTrue("passes: " + passes, passes >= 2);
        // an axe, facing it, whenever it rests level with him and near; the hits while it rests are the axes' (a stomp
        // needs it at the hero, in a pass)
        MapManager map = MapManager.getInstance();
        int axeHits = 0;
        for (int f = 0; f < 3600 && angler.velocityX > 0; f++) {
            keepOnTheBank(hero);
            float hp = angler.velocityX;
            boolean resting = angler.stateMachine.currentState instanceof IdleBehavior;
            if (resting && f % 20 == 0 && Math.abs(angler.position.y - hero.position.y) < 150 && Math.abs(angler.position.x - hero.position.x) < 500) {
                if ((angler.position.x < hero.position.x) != (hero.baseWidth == -1)) { // the turn ends before the throw
                    game.holdUntil(angler.position.x < hero.position.x ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT,
                            () -> (angler.position.x < hero.position.x) == (hero.baseWidth == -1), 60);
                }
                game.key(KeyEvent.KEYCODE_A);
            } else {
                game.frames(1);
            }
            if (resting && angler.velocityX < hp) axeHits++;
        }
        assertTrue("no axe hit it", axeHits > 0);
        assertTrue("not killed: hp " + angler.velocityX, angler.velocityX <= 0);
        game.until(() -> map.allEntities.contains(angler.artifactSpawn), 300); // its DEATH ends: the artifact drops (checked each frame: the hero near it may take it at once)
        game.saveFrame("angler-dead");
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    /** Its passes may knock him off the bank, or hurt him to death: back on the bank, alive. */
    private static void keepOnTheBank(PlayerEntity hero) {
        hero.velocityX = 100;
        if (hero.position.x < 2300 || hero.position.x > 2600 || hero.position.y > 860) {
            hero.moveTo(2560, 800);
        }
    }
}
