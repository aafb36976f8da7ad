package app.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 1-2's pool: under water the hero swims and its oxygen falls; a bubble from the generator refills it. */
@RunWith(RobolectricTestRunner.class)
public class WaterLayerTest {

    @Test
    public void theHeroSwimsLosesOxygenAndABubbleRefillsIt() throws Exception {
        GameHarness game = GameHarness.startInLevel(2);
        PlayerEntity hero = GameplayScreen.hero;
        hero.moveTo(3000, 1000); // falls into the pool
        game.until(() -> hero.swimming, 60);
        assertTrue(hero.inWater);

        float lowest = hero.airValue;
        float refill = 0;
        for (int i = 0; i < 240 && refill == 0; i++) {
            float before = hero.airValue;
            game.frames(1);
            assertTrue(hero.swimming);
            lowest = Math.min(lowest, hero.airValue);
            if (hero.airValue > before) {
                refill = hero.airValue - before;
            }
        }
        assertTrue("oxygen fell to " + lowest, lowest < PlayerEntity.MAX_AIR - 100); // one a frame for the 2 s to the first bubble
        assertTrue("refilled " + refill, refill > 90 && refill <= 100); // the generator's oxygenToGive, less that frame's breaths
        game.saveFrame("world-water");
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void withNoOxygenLeftTheSwimmingHeroIsHurtOnceASecond() throws Exception {
        GameHarness game = GameHarness.startInLevel(2);
        PlayerEntity hero = GameplayScreen.hero;
        hero.moveTo(2700, 1000); // away from the bubbles' column
        game.until(() -> hero.swimming, 60);
        float health = hero.velocityX;
        hero.airValue = 20; // near the end of a long swim
        game.until(() -> hero.velocityX < health, 120);
        assertEquals(0, hero.airValue, 0);
        assertEquals(health - 1, hero.velocityX, 0);
        game.until(() -> hero.velocityX < health - 1, 200); // again, once the hurt blink is over
        assertTrue(hero.swimming);
        assertTrue(game.errors().isEmpty());
    }
}
