package enemy.semiboss.states;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.enemy.projectile.ScorpionWave;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.Actor;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 3-1, the giant scorpion: its sting sends a ground wave that hurts the hero; thrown axes kill it and it drops its artifact. */
@RunWith(RobolectricTestRunner.class)
public class GiantScorpionTest {

    @Test
    public void itsWaveHurtsTheHeroAxesKillItAndItDropsItsArtifact() throws Exception {
        GameHarness.seed("BAG_axe", "9");
        GameHarness.seed("CURRENT_WEAPON", "axe");
        GameHarness game = GameHarness.startInLevel(10);
        GiantScorpionEnemy scorpion = (GiantScorpionEnemy) MapManager.entityMap.get("enemyGiantScorpion.001");
        PlayerEntity hero = GameplayScreen.hero;
        // Idle, then Melee: its sting's event 10 sends a ground wave; the hero at its feet is hurt
        game.until(() -> app.game.ai.states.RhinoBossTest.spawned(ScorpionWave.class) != null, 900);
        game.saveFrame("scorpion-wave");
        hero.moveTo(scorpion.renderer.getLeft() - hero.renderer.getWidth() / 2 + 20, hero.position.y);
        float health = hero.velocityX;
        game.until(() -> hero.velocityX < health, 120);
        assertEquals(health - scorpion.hitDamage, hero.velocityX, 0);
        hero.moveTo(scorpion.position.x - 500, hero.position.y);
        game.frames(60);
        // face it and throw an axe, again until it is dead
        game.throwAxesAt(scorpion, () -> scorpion.velocityX <= 0);
        assertTrue(scorpion.velocityX <= 0);
        game.until(() -> MapManager.getInstance().allEntities.contains(scorpion.artifactSpawn), 300); // its die animation ends: the artifact drops
        game.saveFrame("scorpion-dead");
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
