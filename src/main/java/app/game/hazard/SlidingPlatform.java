/*
 * Builds a platform that slides along y, is drawn from a sprite chosen by "platformType" at
 * liftPlatformScale, and wraps to the opposite edge of MapManager.paintRect. Each updateState
 * moves it by currentSpeed, checks the edge that matches the sign of the speed, carries the hero
 * if playerOnTop is set, clears that flag and refreshes the skeleton and renderer. canCollideWith
 * never reports a collision: it sends message 602 to hidden actors and snaps visible actors onto
 * the top edge. The respawnTimer created by readConfig gates every wrap.
 */
package app.game.hazard;

import app.gameplay.GameplayScreen;
import app.collider.AdBanner;
import app.core.AnimationController;
import app.core.CustomMap;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;

/**
 * Platform that moves along y by currentSpeed each frame and carries the hero while playerOnTop is
 * set. Once past an edge of MapManager.paintRect, and after the respawn timer expires, it
 * reappears at the opposite edge.
 */
public class SlidingPlatform extends PooledActor {
    public SlidingPlatformType platformType;
    public int idleAnim;
    public int activeAnim;
    public Timer respawnTimer;
    /**
     * Cleared at the end of each updateState, so the hero is carried only in frames where it has
     * been set again before updateState runs.
     */
    public boolean playerOnTop;
    /**
     * Result of the last hero collision test; while false, the next contact replays the active
     * animation and lifts the hero.
     */
    public boolean touchingPlayer;
    public boolean disposing = false;

    public SlidingPlatform(EntityData data) {
        super(3007, data);
        this.dead = true;

        // readConfig must come first for the platformType, and loadAnimIds must precede initByType
        // because initByType starts the idle animation.
        this.readConfig();
        this.loadAnimIds();
        this.initByType();
        this.updateBounds();
    }

    @Override
    public void updateState() {
        this.position.y += this.currentSpeed;

        this.checkEdges();
        this.updateAndSync();

        this.playerOnTop = false;
        if (!GameplayScreen.hero.visible2) {
            this.touchingPlayer = false;
        }

        this.skeleton2.hud.skeleton.i().v(this.getAlphaScale(), this.getScaleY());
        this.skeleton2.unload();
        this.renderer.update();
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 camera) {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, camera);
        this.renderer.render(batch, camera);
        this.drawDebugLines(batch, camera);
    }

    @Override
    public void releaseResources() {}

    @Override
    public void onAnimationEnd(int trackIndex) {
        if (trackIndex == this.activeAnim) {
            this.skeleton2.setState(this.idleAnim, false, -1);
        }
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        // Actors with typeId 804 are ignored entirely.
        if (other.typeId == 804) {
            return false;
        }

        if (other.hidden) {
            other.onMessage(602, this);
            return false;
        }

        // A visible actor lands when its renderer top is below the platform bottom plus its depth;
        // it is marked with previousPosition.y 1 and visible2 before being snapped.
        if (other.visible && other.renderer.getTop() < this.renderer.getBottom() + other.depth) {
            other.previousPosition.y = 1.0f;
            other.visible2 = true;
            this.snapOnTop(other);
        }

        return false;
    }

    @Override
    public void initAfterLoad() {
        this.skeleton2.hud.skeleton.t();
        // Re-running readConfig creates and restarts a new respawn timer, so the wrap delay counts
        // again from load.
        this.readConfig();
        this.loadAnimIds();
        this.updateBounds();
    }

    @Override
    public void validate() {
        if (this.disposing) {
            return;
        }

        this.disposing = true;
        if (this.respawnTimer != null) {
            this.respawnTimer.clearBusy();
        }
        this.respawnTimer = null;
        this.platformType = null;
        super.validate();
        this.disposing = false;
    }

    @Override
    public void onReset() {}

    @Override
    public void onEvent(int eventIndex1, float eventIndex2, String eventName) {}

    public final void updateAndSync() {
        if (this.playerOnTop) {
            // The hero moves with the platform plus 1; at speed 2 it rises by 3 per frame.
            GameplayScreen.hero.position.y += this.currentSpeed + 1.0f;
            this.updateStanding();
        }
    }

    public final void initByType() {
        switch (this.platformType) {
            case JUNGLE:
            default:
                GameAssets.loadJunglePlatform2(GameAssets.liftPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.junglePlatformSprite);
                break;
            case DESERT:
                GameAssets.loadDesertPlatform(GameAssets.liftPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.desertPlatformSprite);
                break;
            case SNOW:
                GameAssets.loadSnowPlatform(GameAssets.liftPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.snowPlatformSprite);
                break;
            case BEACH:
                GameAssets.loadBeachPlatform(GameAssets.liftPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.beachPlatformSprite);
                break;
            case FOREST:
                GameAssets.loadForestPlatform(GameAssets.liftPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.forestPlatformSprite);
                break;
            case PYRAMID:
                GameAssets.loadPyramidPlatform(GameAssets.liftPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.pyramidPlatformSprite);
                break;
            case JUNGLECAVE:
                GameAssets.loadJungleCavePlatform(GameAssets.liftPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.jungleCavePlatformSprite);
                break;
            case FORESTSNOW:
                GameAssets.loadForestSnowPlatform(GameAssets.liftPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.forestSnowPlatformSprite);
                break;
            case DESERTCAVE:
                // DESERTCAVE uses the non-breakable desert-cave sprite.
                GameAssets.loadNonBreakableDesertCavePlatform(GameAssets.liftPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.nonBreakableDesertCavePlatformSprite);
                break;
            case OPENDESERT:
                GameAssets.loadOpenDesertPlatform(GameAssets.liftPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.openDesertPlatformSprite);
                break;
            case WATER:
                GameAssets.loadWaterPlatform(GameAssets.liftPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.waterPlatformSprite);
                break;
            case LAVA:
                GameAssets.loadLavaPlatform(GameAssets.liftPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.lavaPlatformSprite);
        }

        // The renderer wraps the skeleton built above, and applyBulletRule needs the renderer to
        // exist.
        this.renderer = new AdBanner(this.skeleton2.hud.skeleton);
        this.skeleton2.setState(this.idleAnim, false, -1);
        this.skeleton2.unload();
        this.applyBulletRule(this.definition.attributes);
        this.renderer.update();
    }

    public final void checkEdges() {
        // A negative speed checks checkLeftEdge; zero or positive checks checkRightEdge.
        if (this.currentSpeed < 0.0f) {
            this.checkLeftEdge();
        } else {
            this.checkRightEdge();
        }
    }

    // Once the platform has left the visible area and the respawn timer allows it, it reappears at the opposite edge.
    public final void checkRightEdge() {
        if (this.startY > MapManager.paintRect.getBottom() && this.respawnTimer.isExpired()) {
            this.position.y = MapManager.paintRect.getTop() - this.skeleton2.getHeight();
            // Dropping the hero at the wrap keeps the hero from being carried across the jump.
            this.releasePlayer();
        }
    }

    /**
     * Mirror of checkRightEdge: when targetY is below the paint area's top and the timer has
     * expired, the platform moves to the bottom plus its height.
     */
    public final void checkLeftEdge() {
        if (this.targetY < MapManager.paintRect.getTop() && this.respawnTimer.isExpired()) {
            this.position.y = MapManager.paintRect.getBottom() + this.skeleton2.getHeight();
            this.releasePlayer();
        }
    }

    public final void readConfig() {
        CustomMap<String, String> attributes = this.definition.attributes;
        // movementSpeed defaults to 1 and respawnTime to 0.
        this.currentSpeed = Float.parseFloat(attributes.getOrDefault("movementSpeed", "1"));
        float respawnTime = Float.parseFloat(attributes.getOrDefault("respawnTime", "0"));
        this.respawnTimer = new Timer(respawnTime);
        this.respawnTimer.restart();
        attributes.containsKey("skippable");

        // The name is upper-cased before valueOf; a name with no matching constant makes valueOf
        // throw IllegalArgumentException.
        this.platformType = SlidingPlatformType.valueOf(
                attributes.getOrDefault("platformType", String.valueOf(SlidingPlatformType.JUNGLE)).toUpperCase());
    }

    public final void applyBulletRule(CustomMap<String, String> attributes) {
        if (attributes.containsKey("ignoreBullets")) {
            this.renderer.setLayerByName("bulletIgnorePlatform");
            return;
        }

        this.renderer.setLayerByName("bulletCollidePlatform");
    }

    public final void loadAnimIds() {
        this.idleAnim = Ids.SlidingPlatformAnim.idle;
        this.activeAnim = Ids.SlidingPlatformAnim.active;
    }

    public final void snapOnTop(PooledActor target) {
        // A null range means the target is outside the platform horizontally and is left where it
        // is.
        float[] yRange = this.renderer.getYRange(target.position.x);
        if (yRange == null) {
            return;
        }

        float platformTop = GeometryUtils.arrayMin(yRange);
        // Keeps the target's top-to-position offset and places the top 2 past the surface: with
        // top 50, renderer top 60 and y 45 the offset is 15, so y becomes 37.
        target.position.y = platformTop - Math.abs(target.renderer.getTop() - target.position.y) + 2.0f;
    }

    public final void updateStanding() {
        // On a fresh contact the active animation plays once and the hero is lifted by 10.
        if (!this.touchingPlayer) {
            this.skeleton2.setState(this.activeAnim, false, 1);
            GameplayScreen.hero.position.y += 10.0f;
        }

        GameplayScreen.hero.clearEffects();
        this.touchingPlayer = this.renderer.collidesWith(GameplayScreen.hero.renderer);
    }

    public final void releasePlayer() {
        if (this.playerOnTop) {
            this.playerOnTop = false;
            // visible2 is cleared so the hero is no longer treated as standing on this platform.
            GameplayScreen.hero.visible2 = false;
        }
    }

    public enum SlidingPlatformType {
        JUNGLE,
        PYRAMID,
        DESERT,
        BEACH,
        JUNGLECAVE,
        SNOW,
        DESERTCAVE,
        FOREST,
        FORESTSNOW,
        OPENDESERT,
        WATER,
        LAVA
    }
}
