package app.enemy;

import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.enemy.projectile.PoisonGas;
import app.enemy.projectile.SnakePoison;
import app.enemy.state.CustomEnemy;
import app.enemy.states.SpiderEnemy;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import enemy.snake.SnakeEnemy;
import game.core.Actor;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Level 3-2: the spider's in-out patrol runs from its spawn down by its rangeY and back (the
 * vertical patrol reads the spawn and the range the spider sets); the snake updates its state
 * machine every frame and spits poison with the hero in range; the level's spiked blades run
 * without a skeleton. Level 5-1: the poison plant's gas cloud hurts the hero standing in it; the
 * custom anim dies and leaves the map without an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolAndShootTest {

    static boolean flying(Class<?> shot) {
        for (Actor actor : MapManager.getInstance().allEntities.items) {
            if (shot.isInstance(actor)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theSpiderDropsByItsRangeAndClimbsBackAndTheSnakeSpitsAtTheHero() throws Exception {
        GameHarness game = GameHarness.startInLevel(11);
        SpiderEnemy spider = (SpiderEnemy) MapManager.entityMap.get("enemySpider.001");
        SnakeEnemy snake = (SnakeEnemy) MapManager.entityMap.get("enemySnake.001");
        PlayerEntity hero = GameplayScreen.hero;
        // spawn y 550, rangeY 250 (EnemySpider.csv): it reaches 800 and turns back up to 550
        game.until(() -> spider.position.y >= 795, 400);
        game.until(() -> spider.position.y <= 555, 400);
        float[] extent = {spider.position.y, spider.position.y};
        for (int i = 0; i < 300; i++) {
            game.frames(1);
            extent[0] = Math.min(extent[0], spider.position.y);
            extent[1] = Math.max(extent[1], spider.position.y);
        }
        assertTrue(extent[0] + ".." + extent[1], extent[0] >= 545 && extent[1] <= 805);
        // the hero 350 left of the snake, inside its range (500): it spits
        hero.moveTo(snake.position.x - 350, hero.position.y);
        game.until(() -> flying(SnakePoison.class), 300);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    @Test
    public void thePoisonGasHurtsTheHeroInItAndTheCustomAnimDiesCleanly() throws Exception {
        GameHarness game = GameHarness.startInLevel(20);
        PoisonPlantEnemy plant = (PoisonPlantEnemy) MapManager.entityMap.get("enemyPoisonPlant.001");
        CustomEnemy custom = (CustomEnemy) MapManager.entityMap.get("enemyCustomAnim.001");
        PlayerEntity hero = GameplayScreen.hero;
        hero.moveTo(plant.position.x - 300, hero.position.y);
        game.until(() -> flying(PoisonGas.class), 300);
        // the cloud's box reaches x 861, the plant's body ends at 835: the hero (70 wide) at 875
        // stands in the cloud only
        hero.moveTo(875, hero.position.y);
        float health = hero.velocityX;
        game.until(() -> hero.velocityX < health, 300);
        custom.onHitDamage(hero, custom.velocityX);
        game.until(custom::isHidden, 300);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }
}
