package app.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import app.hud.containers.OxygenHud;
import com.badlogic.gdx.math.Vector3;
import game.core.GameManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 1-2's pool: under water the hero swims and its oxygen falls, which the oxygen meter shows; a bubble from the generator refills it. */
@RunWith(RobolectricTestRunner.class)
public class WaterLayerTest {

    @Test
    public void theHeroSwimsLosesOxygenAndABubbleRefillsIt() throws Exception {
        GameHarness game = GameHarness.startInLevel(2);
        PlayerEntity hero = GameplayScreen.hero;
        hero.moveTo(3000, 1000); // falls into the pool
        game.until(() -> hero.swimming, 60);
        assertTrue(hero.inWater);
        OxygenHud meter = OxygenHud.getInstance();
        assertTrue(meter.registered); // popped in as the oxygen started to fall
        game.until(() -> meter.isShown() && hero.airValue < PlayerEntity.MAX_AIR * 0.85f, 120);
        game.saveFrame("oxygen-falling");
        // the fill (green) is drawn across its share of the bar (1.5 times 64 wide), the base (pink) shows past it
        assertEquals(0xbcf60c, hudPixel(game, meter.x + 96 * 0.1f, meter.y));
        assertEquals(0xfabebe, hudPixel(game, meter.x + 96 * 0.93f, meter.y));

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

    static int hudPixel(GameHarness game, float x, float y) {
        Vector3 p = new Vector3(x, y, 0).prj(GameManager.gameView.hudCamera.f);
        return game.frame().getRGB((int) ((p.a + 1) / 2 * game.frame().getWidth()), (int) ((1 - p.b) / 2 * game.frame().getHeight())) & 0xffffff;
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
