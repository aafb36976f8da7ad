package app.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.enemy.parentfish.ParentFishEntity;
import app.enemy.peashooter.PeashooterEnemy;
import app.enemy.state.EnemyEntity;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.MapManager;
import game.entity.fishai.FishEnemy;
import game.entity.state.ChargeState;
import game.entity.state.WaitState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Enemies the levels place: level 5-2 loads once with its skeleton-less fish leader and keeps its
 * wall-crawling mine cart alive on the ground, its fish school swimming after its leader; on 4-1 the
 * seagull shoots the hero and flies on, and the pea shooter sees the hero in its range,
 * shoots him from its muzzle and goes back to its idle. On 3-2 the shellfish snaps at the hero beside it
 * (its range), hurts him and goes back to its idle after its closed loops; on 4-2 the swordfish's dash at
 * the hero below it ends in its pool.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacedEnemiesTest {

    @Test
    public void level5_2LoadsItsFishSchoolAndTheMineCartRollsOnTheGround() throws Exception {
        GameHarness game = GameHarness.startInLevel(21);
        FishEnemy fish = (FishEnemy) MapManager.entityMap.get("enemyCommonFish.001");
        assertTrue(fish.parent instanceof ParentFishEntity);
        MineCartEnemy cart = (MineCartEnemy) MapManager.entityMap.get("enemyMineCart.001");
        float x = cart.position.x, fishX = fish.position.x;
        GameplayScreen.hero.moveTo(x - 500, 800); // near enough for the cart to be updated
        game.frames(120);
        assertTrue(fish.position.x != fishX); // its leader swims and the school goes with it
        assertFalse(cart.isDead());
        assertEquals(2, cart.velocityX, 0);
        assertTrue(cart.position.x != x);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void theSeagullShootsTheHeroInRangeAndFliesOnAlongItsPath() throws Exception {
        GameHarness game = GameHarness.startInLevel(15);
        EnemyEntity gull = (EnemyEntity) MapManager.entityMap.get("enemySeagull.001");
        PlayerEntity hero = GameplayScreen.hero;
        float health = hero.velocityX;
        hero.moveTo(gull.position.x - 100, 800);
        game.until(() -> gull.stateMachine.currentState instanceof app.enemy.seagull.ShootState, 120);
        game.until(() -> hero.velocityX < health, 300);
        game.until(() -> gull.stateMachine.currentState instanceof enemy.behavior.AimBehavior, 300);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void thePeaShooterShootsTheHeroInRangeAndGoesBackToIdle() throws Exception {
        GameHarness game = GameHarness.startInLevel(15);
        PeashooterEnemy shooter = (PeashooterEnemy) MapManager.entityMap.get("enemyPeashooter.001");
        PlayerEntity hero = GameplayScreen.hero;
        float health = hero.velocityX;
        hero.moveTo(shooter.position.x - 250, shooter.position.y - 100);
        game.until(() -> shooter.stateMachine.currentState instanceof ChargeState, 120);
        game.until(() -> hero.velocityX < health, 300);
        game.until(() -> shooter.stateMachine.currentState instanceof WaitState, 300);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void theShellfishSnapsAtTheHeroBesideItAndOpensAgain() throws Exception {
        GameHarness game = GameHarness.startInLevel(11);
        EnemyEntity shell = (EnemyEntity) MapManager.entityMap.get("enemyShellfish.001");
        PlayerEntity hero = GameplayScreen.hero;
        float health = hero.velocityX;
        hero.moveTo(shell.position.x - 80, shell.position.y - 40);
        game.until(() -> shell.stateMachine.currentState instanceof enemies.shellfish.AttackState, 120);
        game.until(() -> hero.velocityX < health, 120);
        game.until(() -> shell.stateMachine.currentState instanceof WaitState, 600);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void theSwordfishDashEndsInItsPool() throws Exception {
        GameHarness game = GameHarness.startInLevel(16);
        EnemyEntity sword = (EnemyEntity) MapManager.entityMap.get("enemySwordfish.001");
        game.core.Actor2 water = (game.core.Actor2) MapManager.entityMap.get("water");
        GameplayScreen.hero.moveTo(sword.position.x - 200, sword.position.y + 150);
        game.until(() -> sword.stateMachine.currentState instanceof app.game.behavior.fish.Climb, 120);
        game.until(() -> !(sword.stateMachine.currentState instanceof app.game.behavior.fish.Climb), 120);
        assertTrue(sword.position.y < water.targetY && sword.position.x > water.startX); // not into the pool's floor
        assertTrue(game.errors().isEmpty());
    }
}
