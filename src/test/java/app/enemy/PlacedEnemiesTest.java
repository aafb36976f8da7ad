package app.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.core.GameHarness;
import app.enemy.projectile.FruitBomb;
import app.game.progress.Actor;
import app.enemy.parentfish.ParentFishEntity;
import app.enemy.peashooter.PeashooterEnemy;
import app.enemy.state.EnemyEntity;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.assets.EntityData;
import game.assets.Ids;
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
 * shoots him from its muzzle and goes back to its idle; on 4-2 the mine blows up once on the hero near
 * it and is gone, and the hero lifts the fruit bomb he touches and throws it the way he faces, which lights its fuse; on
 * 5-1 the boar's fruit bomb meets the hero in front of it and hurts him, and the armadillo sees the hero only in
 * its range; 4-2's mine flies when its properties leave it so. On 3-2 the shellfish snaps at the
 * hero beside it (its range), hurts him and opens again after its closed loops, and the piranha closes on the
 * hero swimming in its pool for 10 s of chase without leaving the pool; on 4-2 the
 * swordfish's dash at the hero below it ends in its pool, and it turns at its pool's wall; on 4-2 the
 * vulture dives at the hero dropping in front of it, hurts him and flies on out of the area; on 4-2 the walking
 * bomb a spawner launches flies the way it faces.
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
    public void aFishOfAnotherColourIsBuiltWithTheBlackSkeleton() throws Exception {
        GameHarness.startInLevel(21);
        EntityData data = new EntityData(((FishEnemy) MapManager.entityMap.get("enemyCommonFish.003")).definition);
        data.attributes.put("color", "red");
        assertNotNull(new FishEnemy(data).skeleton2);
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
    public void level4_2sMineBlowsUpOnceAndTheHeroLiftsAndThrowsTheFruitBomb() throws Exception {
        GameHarness game = GameHarness.startInLevel(16);
        MineEnemy mine = (MineEnemy) MapManager.entityMap.get("enemyMine.001");
        PlayerEntity hero = GameplayScreen.hero;
        float health = hero.velocityX;
        hero.moveTo(mine.position.x - 100, 800);
        game.until(() -> hero.velocityX < health, 120);
        game.until(mine::isHidden, 300); // its blast was its death
        assertEquals(health - 1, hero.velocityX, 0);

        FruitBomb bomb = (FruitBomb) MapManager.entityMap.get("fruitBomb.001");
        hero.moveTo(bomb.position.x - 20, 800);
        game.until(() -> hero.hasCheckpoint, 60);
        game.key(KeyEvent.KEYCODE_A);
        game.until(() -> Actor.activeEntity == bomb, 120);
        game.frames(30);
        game.hold(KeyEvent.KEYCODE_DPAD_LEFT, 3); // facing left, it flies left
        game.frames(10);
        assertEquals(-1, hero.baseWidth);
        float x = bomb.position.x;
        game.key(KeyEvent.KEYCODE_A);
        game.until(() -> Actor.activeEntity == null, 120);
        assertTrue(bomb.fuseTimer.isRunning());
        game.until(() -> bomb.position.x < x - 100, 60);
        game.until(bomb::isHidden, 300); // blown up when its fuse ran out
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void level4_2sMineFliesByDefault() throws Exception {
        GameHarness game = GameHarness.startInLevel(16);
        MineEnemy mine = (MineEnemy) MapManager.entityMap.get("enemyMine.001");
        game.frames(2);
        assertEquals(Ids.mine.fly, mine.skeleton2.originX); // no withFly attribute: it flies
    }

    @Test
    public void level5_1sArmadilloSeesTheHeroOnlyInItsRange() throws Exception {
        GameHarness game = GameHarness.startInLevel(20);
        EnemyEntity armadillo = new ArmadilloEnemy(new EntityData(((EnemyEntity) MapManager.entityMap.get("enemyArmadillo.001")).definition));
        GameplayScreen.hero.moveTo(armadillo.position.x - 700, 800); // beyond its range of 500
        game.frames(30);
        assertFalse(armadillo.isPlayerInWedge(armadillo.nearWedge));
        GameplayScreen.hero.moveTo(armadillo.position.x - 300, 800);
        game.frames(30);
        assertTrue(armadillo.isPlayerInWedge(armadillo.nearWedge));
    }

    @Test
    public void thePiranhaClosesOnTheSwimmingHeroAndStaysInItsPool() throws Exception {
        GameHarness game = GameHarness.startInLevel(11);
        EnemyEntity piranha = (EnemyEntity) MapManager.entityMap.get("enemyPiranha.001");
        game.core.PooledActor water = (game.core.PooledActor) MapManager.entityMap.get("water");
        PlayerEntity hero = GameplayScreen.hero;
        hero.velocityX = 100; // its bites do not end the chase
        hero.moveTo(water.startX + 60, water.startY + 50); // drops into the pool by its left wall
        game.until(() -> piranha.stateMachine.currentState instanceof app.game.behavior.fish.TrailBehavior, 120);
        float closest = Float.MAX_VALUE;
        for (int i = 0; i < 600; i++) { // 10 s of chase
            game.frames(1);
            assertTrue(piranha.position.toString(), piranha.position.x > water.startX && piranha.position.x < water.targetX
                    && piranha.position.y > water.startY && piranha.position.y < water.targetY);
            closest = Math.min(closest, (float) Math.hypot(piranha.position.x - hero.position.x, piranha.position.y - hero.position.y));
        }
        assertTrue("closest " + closest, closest < 60);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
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
        game.until(() -> shell.stateMachine.currentState instanceof enemies.shellfish.ReverseIdleState, 300);
        game.until(() -> !(shell.stateMachine.currentState instanceof enemies.shellfish.ReverseIdleState), 600); // its closed loops counted
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void theBoarsFruitBombMeetsTheHeroInFrontOfIt() throws Exception {
        GameHarness game = GameHarness.startInLevel(20);
        EnemyEntity boar = (EnemyEntity) MapManager.entityMap.get("enemyBoar.001");
        PlayerEntity hero = GameplayScreen.hero;
        float health = hero.velocityX;
        hero.moveTo(boar.position.x - 350, 800);
        game.until(() -> hero.velocityX < health, 300);
        assertEquals(boar.position.x - 350, hero.position.x, 30); // hit where he stands, not run into
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void level4_2sWalkingBombLaunchedBySpawnerFliesTheWayItFaces() throws Exception {
        GameHarness game = GameHarness.startInLevel(16);
        app.game.ai.states.WalkingBomb bomb = (app.game.ai.states.WalkingBomb) MapManager.entityMap.get("walkingBomb.001");
        GameplayScreen.hero.moveTo(bomb.position.x - 600, 800); // on its left: landed, it turns to him
        game.until(() -> bomb.visible2 && bomb.baseWidth == -1, 120);
        float x = bomb.position.x;
        bomb.onMessage(604, bomb); // a wave spawner's launch
        game.until(() -> bomb.position.x < x - 80, 30);
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void level4_2sVultureDivesAtTheHeroAndFliesOn() throws Exception {
        GameHarness game = GameHarness.startInLevel(16);
        EnemyEntity vulture = (EnemyEntity) MapManager.entityMap.get("enemyVulture.001");
        PlayerEntity hero = GameplayScreen.hero;
        float health = hero.velocityX;
        hero.moveTo(vulture.position.x + 100, 750); // falling in front of it, in its range (on the ground he is just out of it)
        game.until(() -> vulture.stateMachine.currentState instanceof enemy.behavior.ShootState, 60);
        game.until(() -> hero.velocityX < health, 180); // its dive meets him
        game.until(vulture::isDead, 180); // and flies on out of the area
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void level4_2sVultureHitAsItStartsItsDiveDies() throws Exception {
        GameHarness game = GameHarness.startInLevel(16);
        EnemyEntity vulture = (EnemyEntity) MapManager.entityMap.get("enemyVulture.001");
        PlayerEntity hero = GameplayScreen.hero;
        hero.moveTo(vulture.position.x + 100, 750);
        game.until(() -> vulture.stateMachine.currentState instanceof enemy.behavior.ShootState, 60);
        vulture.onHitDamage(null, 9999); // killed before its dive's start animation has ended
        game.until(() -> !(vulture.stateMachine.currentState instanceof enemy.behavior.ShootState), 60);
        game.frames(10);
        assertTrue(game.errors().toString(), game.errors().isEmpty());
    }

    @Test
    public void theSwordfishDashEndsInItsPool() throws Exception {
        GameHarness game = GameHarness.startInLevel(16);
        EnemyEntity sword = (EnemyEntity) MapManager.entityMap.get("enemySwordfish.001");
        game.core.PooledActor water = (game.core.PooledActor) MapManager.entityMap.get("water");
        GameplayScreen.hero.moveTo(sword.position.x - 200, sword.position.y + 150);
        game.until(() -> sword.stateMachine.currentState instanceof app.game.behavior.fish.Climb, 120);
        game.until(() -> !(sword.stateMachine.currentState instanceof app.game.behavior.fish.Climb), 120);
        assertTrue(sword.position.y < water.targetY && sword.position.x > water.startX); // not into the pool's floor
        assertTrue(game.errors().isEmpty());
    }

    @Test
    public void theSwordfishTurnsAtItsPoolWall() throws Exception {
        GameHarness game = GameHarness.startInLevel(16);
        EnemyEntity sword = (EnemyEntity) MapManager.entityMap.get("enemySwordfish.001");
        game.core.PooledActor water = (game.core.PooledActor) MapManager.entityMap.get("water");
        float facing = sword.baseHeight;
        GameplayScreen.hero.moveTo(water.startX - 1000, 880); // on the bank, out of its range and the mine's
        game.until(() -> sword.baseHeight != facing, 300);
        assertTrue(sword.position.x > water.startX && sword.position.x < water.targetX);
        assertTrue(game.errors().isEmpty());
    }
}
