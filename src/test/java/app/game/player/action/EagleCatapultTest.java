package app.game.player.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.collider.CollisionManager;
import app.core.GameHarness;
import app.enemy.projectile.CatapultBomb;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.assets.Catapult;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 5-5: the giant eagle's bomb lands on an end of the catapult, the hero jumps on the other end, the bomb flies and hurts the eagle. */
@RunWith(RobolectricTestRunner.class)
public class EagleCatapultTest {

    @Test
    public void theHeroOnTheOtherEndThrowsTheEaglesBombBackAtIt() throws Exception {
        GameHarness game = GameHarness.startInLevel(24);
        EagleBoss eagle = (EagleBoss) MapManager.entityMap.get("enemyGiantEagle.001");
        Catapult catapult = (Catapult) MapManager.entityMap.get("catapult.001");
        PlayerEntity hero = GameplayScreen.hero;
        // a bomb that misses (the eagle flies about) leaves the next round's bomb to try again
        for (int round = 0; round < 6 && eagle.velocityX >= 6; round++) {
            game.until(() -> catapult.target != null, 1200); // BombAttack: the bomb lands on the end away from the eagle
            CatapultBomb bomb = (CatapultBomb) catapult.target;
            game.frames(20);
            game.saveFrame("eagle-catapult-bomb");
            boolean onLeft = catapult.distancePercent(bomb) < 50;
            hero.moveTo(catapult.startX + catapult.renderer.getWidth() * (onLeft ? 0.9f : 0.1f), 700);
            game.until(() -> catapult.target == null, 120);
            assertEquals(CollisionManager.getLayerIndex("playerBullet"), bomb.renderer.layerIndex); // thrown, not dropped
            game.until(() -> bomb.isHidden() || eagle.velocityX < 6, 240);
            hero.moveTo(150, hero.position.y); // off the plank
        }
        assertTrue(eagle.velocityX < 6); // hit by its own bomb (EagleBoss.onHitDamage, type 519)
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
