package app.behavior.state;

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

/** Level 4-1, the angler fish (semi-boss) in the pool: its dash hurts the hero; thrown axes kill it and it drops its artifact. */
@RunWith(RobolectricTestRunner.class)
public class AnglerFishTest {

    @Test
    public void itsDashHurtsTheHeroAxesKillItAndItDropsItsArtifact() throws Exception {
        GameHarness.seed("BAG_axe", "40"); // one for each throw: it is hit only where its passes cross their line
        GameHarness.seed("CURRENT_WEAPON", "axe");
        GameHarness game = GameHarness.startInLevel(15);
        AnglerFishEnemy angler = (AnglerFishEnemy) MapManager.entityMap.get("enemyAnglerFish.001");
        PlayerEntity hero = GameplayScreen.hero;
        assertEquals(3, angler.velocityX, 0);
        hero.moveTo(2560, 800); // on the pool's left bank
        // its idle loops done and the hero in range: AnglerDash, passes aimed at the hero
        game.until(() -> angler.stateMachine.currentState instanceof ChaseBehavior, 900);
        float health = hero.velocityX;
        game.until(() -> hero.velocityX < health, 600);
        game.saveFrame("angler-dash");
        hero.velocityX = 100; // its further passes may hit him while he throws: they must not end the level first
        // face it and throw an axe, again until it is dead (its death drops the artifact and the map removes it)
        MapManager map = MapManager.getInstance();
        game.throwAxesAt(angler, () -> angler.velocityX <= 0);
        game.until(() -> map.allEntities.contains(angler.artifactSpawn), 300); // its DEATH ends: the artifact drops (checked each frame: the hero near it may take it at once)
        game.saveFrame("angler-dead");
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
