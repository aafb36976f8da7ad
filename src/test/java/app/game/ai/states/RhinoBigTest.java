package app.game.ai.states;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 5-3, the large rhino (semi-boss): its ice ball hurts the hero; thrown axes kill it and it drops its artifact. */
@RunWith(RobolectricTestRunner.class)
public class RhinoBigTest {

    @Test
    public void itsIceBallHurtsTheHeroAxesKillItAndItDropsItsArtifact() throws Exception {
        GameHarness.seed("BAG_axe", "9");
        GameHarness.seed("CURRENT_WEAPON", "axe");
        GameHarness game = GameHarness.startInLevel(22);
        RhinoBoss rhino = (RhinoBoss) MapManager.entityMap.get("enemyRhino.002");
        PlayerEntity hero = GameplayScreen.hero;
        assertEquals(1, rhino.sizeType);
        assertEquals(4, rhino.velocityX, 0); // rhino.csv, the large form's config
        hero.moveTo(rhino.position.x - 500, hero.position.y);
        // Idle, then IceShoot: the ball homes in on the hero and hurts it by the boss's bulletDamage
        float health = hero.velocityX;
        game.until(() -> hero.velocityX < health, 900);
        assertEquals(health - rhino.bulletDamage, hero.velocityX, 0);
        game.saveFrame("rhino-big-shot");
        // face it and throw an axe, again until it is dead
        game.throwAxesAt(rhino, () -> rhino.velocityX <= 0);
        assertTrue(rhino.velocityX <= 0);
        game.until(() -> MapManager.getInstance().allEntities.contains(rhino.artifactSpawn), 300); // its die animation ends: the artifact drops
        game.saveFrame("rhino-big-dead");
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
