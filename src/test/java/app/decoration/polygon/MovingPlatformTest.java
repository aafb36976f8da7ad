package app.decoration.polygon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.GameHarness;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.assets.GameAssets;
import game.core.Actor;
import game.core.MapManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 1-2's moving platform (a moving decoration polygon on a pingPong path, with its collider linked): it carries the hero. */
@RunWith(RobolectricTestRunner.class)
public class MovingPlatformTest {

    @Test
    public void theHeroStandingOnTheMovingPlatformIsCarried() throws Exception {
        GameHarness game = GameHarness.startInLevel(2);
        PlayerEntity hero = GameplayScreen.hero;
        Actor platform = MapManager.entityMap.get("platform");
        hero.moveTo(platform.position.x, platform.position.y - 150); // the hero drops onto it
        game.until(() -> hero.visible2, 60);
        MovingDecoPolygon platform2 = (MovingDecoPolygon) platform;
        assertSame(platform2.linkedEnemy, hero.groundCollider); // its collider, linked by belongsTo
        assertEquals(760, hero.position.y + hero.halfHeight(), 2); // feet on the platform's top

        float platformX = platform.position.x;
        float heroX = hero.position.x;
        game.frames(30);
        assertNotEquals(platformX, platform.position.x, 10);
        assertEquals(platform.position.x - platformX, hero.position.x - heroX, 1); // moved with it
        assertTrue(hero.visible2);
        assertSame(platform2.linkedEnemy, hero.groundCollider);
        game.saveFrame("world-platform");
        assertTrue(game.errors().isEmpty());
    }

    /** Level 4-4's turtle (a BarrelPlatform in water.001, x 3950 to 4450, y 700 to 900) waits in its water, then carries the hero. */
    @Test
    public void theTurtleStaysInItsWaterAndCarriesTheHero() throws Exception {
        GameHarness game = GameHarness.startInLevel(18);
        PlayerEntity hero = GameplayScreen.hero;
        Actor turtle = MapManager.entityMap.get("platformTurtle.001");
        hero.moveTo(2300, 800); // where updateRect reaches the turtle but the collision cells do not
        game.frames(180);
        hero.moveTo(turtle.position.x, 550); // drops onto it
        game.until(() -> hero.visible2, 120);
        game.frames(120);
        assertTrue("turtle at " + turtle.position.y, turtle.position.y > 690 && turtle.position.y < 900); // bobbing at the surface
        assertEquals(turtle.skeleton.renderer.getBottom(), hero.position.y + hero.halfHeight(), 2); // on its top
        assertTrue(game.errors().isEmpty());
    }

    /** Level 4-3's in-out platform has loaded the jungle skeleton; a jungle collapsing platform still gets the non-breakable one, with its collapse animation. */
    @Test
    public void aCollapsingPlatformAfterTheInOutPlatformGetsItsOwnSkeleton() throws Exception {
        GameHarness.startInLevel(17);
        GameAssets.loadJunglePlatform2(GameAssets.collapsingPlatformScale); // as BreakablePlatform does
        assertNotNull(GameAssets.junglePlatformSprite.skeletonData.a("collapse".hashCode()));
    }
}
