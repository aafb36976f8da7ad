package enemy.aerial;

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

/** Level 5-4, the eagle (semi-boss) after the checkpoint: its feathers hurt the hero, thrown axes kill it. */
@RunWith(RobolectricTestRunner.class)
public class EagleSemiBossTest {

    @Test
    public void itsFeathersHurtTheHeroAndAxesKillIt() throws Exception {
        GameHarness.seed("BAG_axe", "9");
        GameHarness.seed("CURRENT_WEAPON", "axe");
        GameHarness game = GameHarness.startInLevel(23);
        EagleEnemy eagle = (EagleEnemy) MapManager.entityMap.get("enemyEagle.001");
        PlayerEntity hero = GameplayScreen.hero;
        assertEquals(3, eagle.velocityX, 0); // EnemyEagle.csv
        hero.moveTo(eagle.position.x - 450, hero.position.y);
        // out of its body's reach, only its feathers (Shoot) can hurt the hero
        float health = hero.velocityX;
        game.until(() -> hero.velocityX < health, 600);
        // face it and throw an axe, again until it is dead
        game.throwAxesAt(eagle, () -> eagle.velocityX <= 0);
        assertTrue(eagle.velocityX <= 0);
        game.until(eagle::isHidden, 300); // its death animation ends
        game.saveFrame("eagle-dead");
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
