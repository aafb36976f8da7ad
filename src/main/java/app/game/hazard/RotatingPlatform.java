/*
 * Builds a rotating, optionally path-following platform whose sprite is chosen by the
 * "platformType" attribute and whose speed and angles come from the entity attributes. Each
 * updateState records the last position, advances the rotation according to rotationMode, moves
 * along the path if there is one, carries the hero while playerOnTop is set and then refreshes the
 * renderer. canCollideWith never reports a collision: it damages hidden actors and snaps landing
 * actors onto the top edge, adding them as children. moveChildren moves the children by the
 * difference between the values saved by saveLastPosition and the current pose, so each pose
 * change must be preceded by saveLastPosition. WHALE platforms also run a start, loop and end
 * effect chain from the skeleton's "hole" reference.
 */
package app.game.hazard;

import app.gameplay.GameplayScreen;
import game.core.Actor;
import app.collider.AdBanner;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.CustomMap;
import app.game.progress.PlayerEntity;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.Switch;
import game.core.Vec3;

/**
 * Platform that turns by angularVelocity degrees each frame and can follow a path. It carries the hero,
 * plus any actors added as children.
 */
public class RotatingPlatform extends PooledActor {
    /**
     * Parsed in readConfig from the upper-cased "platformType" attribute; it selects the sprite in
     * initPlatformType and enables the WHALE-only behaviour elsewhere.
     */
    public RotatingPlatformType platformType;
    /**
     * Set from "rotationType": 1 for pingPong, 2 for once, 3 for loop, 4 for path, and left at 0
     * when the attribute is missing or unrecognised.
     */
    public int rotationMode;
    /**
     * Angle that wrapAngle waits for and resetAngle stops on; wrapAngle swaps it with startAngle
     * each time it is reached.
     */
    public float destAngle;
    public float startAngle;
    /**
     * Rotation at the start of the current frame; followPlayer turns the hero by rotation minus
     * prevAngle.
     */
    public float prevAngle;
    /**
     * Per-frame displacement set by applyVelocity, and reused by updateAndSync and followPlayer to
     * move the hero along with the platform. It only changes while a path is set.
     */
    public float stepX;
    public float stepY;
    public Vec3 startPos;
    public e.c.a.e_2 holeRef;
    /**
     * Set on the hero's first contact with a non-LIFT, non-WHALE platform; the next updateState
     * lifts the hero by the change in the renderer's bottom edge and clears it.
     */
    public boolean pendingBonus;
    /**
     * Result of the last hero collision test; while false, the next contact counts as a fresh
     * landing.
     */
    public boolean touching;
    public boolean playerOnTop;
    public boolean disposing = false;


    public RotatingPlatform(EntityData data) {
        super(3001, data);
        this.dead = true;
        this.startPos = new Vec3(this.position);

        // readConfig must run first, because initPlatformType switches on the platformType it
        // sets. The renderer is built after the skeleton it wraps, and applyBulletRule needs the
        // renderer.
        this.readConfig(data.attributes);
        this.initPlatformType();
        this.skeleton2.unload();
        this.skeleton2.unload();
        this.skeleton2.unload();
        this.renderer = new AdBanner(this.skeleton2.hud.skeleton);
        this.applyBulletRule(data.attributes);
        this.renderer.update();
    }

    @Override
    public void releaseResources() {
        this.path = null;
        this.playerOnTop = false;
    }

    @Override
    public void onReset() {
        switch (this.platformType) {
            case WHALE:
                this.shootIfMoving();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateState() {
        // While the hero is seated, the whole frame is skipped, so the platform neither turns nor
        // moves, and playerOnTop keeps its value.
        if (GameplayScreen.hero.isSeatedFlag()) {
            return;
        }

        this.saveLastPosition();
        this.updateRotation();
        // Without a path the platform only rotates, and stepX and stepY keep their last values.
        if (this.path != null) {
            this.updateMotion();
            this.applyVelocity();
        }

        this.updateAndSync();
        // The bottom edge is sampled before and after the renderer update; for example, if it
        // moves from 100 to 112, a pending bonus raises the hero by 12.
        float oldBottom = this.renderer.getBottom();
        switch (this.platformType) {
            case WHALE:
                this.skeleton2.hud.skeleton.p(this.baseWidth == -1);
                break;
            default:
                break;
        }

        this.skeleton2.unload();
        this.renderer.update();
        float newBottom = this.renderer.getBottom();
        if (this.pendingBonus) {
            this.pendingBonus = false;
            GameplayScreen.hero.position.y += Math.abs(newBottom - oldBottom);
        }

        if (!GameplayScreen.hero.visible2) {
            this.touching = false;
        }

        // Cleared every frame, so the hero is carried only in frames where playerOnTop has been
        // set again before updateState runs.
        this.playerOnTop = false;
    }

    @Override
    public void onUnhandledFloatSwitch(Switch toggle, String label, float value) {
        // Labels are matched ignoring case. "speed" changes only targetSpeed, not the currentSpeed
        // used for movement, and "posY" stores the negated value, so 50 becomes a y of -50.
        if (label.equalsIgnoreCase("speed")) {
            this.targetSpeed = value;
        } else if (label.equalsIgnoreCase("scale")) {
            this.setAlphaScale(value);
        } else if (label.equalsIgnoreCase("rotation")) {
            this.saveLastPosition();
            this.rotation = value;
            this.moveChildren();
        } else if (label.equalsIgnoreCase("posX")) {
            this.saveLastPosition();
            this.position.x = value;
            this.moveChildren();
        } else if (label.equalsIgnoreCase("posY")) {
            this.saveLastPosition();
            this.position.y = -value;
            this.moveChildren();
        } else if (label.equalsIgnoreCase("changePos")) {
            this.saveLastPosition();
            // Rewinds the path when one is set.
            if (this.path != null) {
                this.path.rewind();
            }
            this.moveChildren();
        }
    }

    @Override
    public void onSkeletonAnimationComplete(Vfx vfx, int state) {
        // WHALE effect chain: after the start effect finishes the loop effect is spawned with a
        // value from randomCount, and after the loop finishes the end effect is spawned with 1.
        if (state == Vfx.whalePlatformStart) {
            this.spawnEffect(Vfx.whalePlatformLoop, this.randomCount());
        } else if (state == Vfx.whalePlatformLoop) {
            this.spawnEffect(Vfx.whalePlatformEnd, 1);
        }
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 camera) {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, camera);
        this.skeleton2.hud.skeleton.o(this.color);
        if (this.path != null) {
            this.path.draw(batch, camera);
        }
    }

    @Override
    public void moveChildren() {
        float y;
        if (this.children == null) {
            return;
        }

        if (this.renderer != null) {
            // Children are tracked against the vertical centre of renderer.circle, for example
            // bottom 10 and top 30 give 20, so this must match the centre stored by
            // saveLastPosition.
            y = this.renderer.circle.getBottom() + ((this.renderer.circle.getTop() - this.renderer.circle.getBottom()) / 2.0f);
        } else {
            y = this.position.y;
        }

        // The deltas are taken against the values stored by the last saveLastPosition call, so a
        // pose change made without saving first would move the children by a stale amount.
        float desiredX = this.position.x - this.lastX;
        float desiredY = y - this.lastY;
        float desiredRotation = this.rotation - this.lastRotation;
        // The sine and cosine of this frame's rotation change are kept in fields alongside the
        // translation applied to each child.
        this.sinAngle = GeometryUtils.sinDegrees(desiredRotation);
        this.cosAngle = GeometryUtils.cosDegrees(desiredRotation);
        for (int i = 0; i < this.children.size(); i++) {
            Actor next = this.children.get(i);
            next.translate(desiredX, desiredY, desiredRotation);
        }
    }

    @Override
    public void renderOverlay(e.b.a.u.r.e_2 batch, Vec3 camera) {
        if (this.path != null) {
            this.path.draw(batch, camera);
        }

        this.drawDebugLines(batch, camera);
        this.renderer.render(batch, camera);
        this.drawText(batch, "currentAnim : " + AnalyticsTracker.nameOf(this.skeleton2.originX), 30, camera);
    }

    /**
     * True when there is a path, when currentSpeed is non-zero or when pathActive is set, even if
     * only one of these holds.
     */
    public boolean isMoving() {
        return this.path != null || this.currentSpeed != 0.0f || this.pathActive;
    }

    @Override
    public void updateBounds() {
        switch (this.platformType) {
            case WHALE:
                // A WHALE box extends one scaled width and one scaled height on each side of
                // position; for example, x 300, width 50 and alphaScale 2 give 200 to 400.
                this.startX = this.position.x - (this.renderer.getWidth() * this.getAlphaScale());
                this.targetX = this.position.x + (this.renderer.getWidth() * this.getAlphaScale());
                this.startY = this.position.y - (this.renderer.getHeight() * this.getScaleY());
                this.targetY = this.position.y + (this.renderer.getHeight() * this.getScaleY());
                break;
            default:
                this.startX = this.renderer.getLeft();
                this.targetX = this.renderer.getRight();
                this.startY = this.renderer.getBottom();
                this.targetY = this.renderer.getTop();
                break;
        }
    }

    @Override
    public void onAnimationEnd(int trackIndex) {
        // Every animation that ends, including the one-shot active animation, goes back to looping
        // idle.
        this.skeleton2.setState(Ids.RotatingPlatformAnim.idle, false, -1);
    }

    @Override
    public void saveLastPosition() {
        if (this.children == null) {
            return;
        }

        float centerY;
        if (this.renderer != null) {
            centerY = this.renderer.circle.getBottom() + ((this.renderer.circle.getTop() - this.renderer.circle.getBottom()) / 2.0f);
        } else {
            centerY = this.position.y;
        }

        this.lastX = this.position.x;
        this.lastY = centerY;
        this.lastRotation = this.rotation;
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        // Every path through this method returns false, so its effect lies entirely in the side
        // effects on the other actor.
        if (other.hidden) {
            switch (this.platformType) {
                case WHALE:
                    // On a WHALE, a hidden actor with typeId 903 is left untouched.
                    if (other.typeId == 903) {
                        return false;
                    }

                    // hitDamage is 999 only while onHit runs, and 0 afterwards.
                    this.hitDamage = 999.0f;
                    other.onHitBy(this);
                    this.hitDamage = 0.0f;
                    break;
                default:
                    this.hitDamage = 999.0f;
                    other.onHitBy(this);
                    this.hitDamage = 0.0f;
                    break;
            }

            return false;
        }

        switch (other.typeId) {
            case 11:
            case 304:
            case 306:
                return false;
            case 421:
                switch (this.platformType) {
                    case WHALE:
                        // On a WHALE, typeId 421 takes 999 damage directly; on other types it is
                        // ignored.
                        other.onHitDamage(this, 999.0f);
                        return false;
                    default:
                        return false;
                }
            case 9992:
                return false;
            default:
                // Actors that follow their own path are never snapped onto the platform.
                if (other.path != null) {
                    return false;
                }

                // The platform's y range at the other actor's x; null means the actor is outside
                // the platform horizontally. The smallest value is taken as the top surface.
                float[] yRange = this.renderer.getYRange(other.position.x);
                if (yRange == null) {
                    return false;
                }

                float otherBottom = other.renderer.getTop();
                float platTop = GeometryUtils.arrayMin(yRange);
                float vertDist = Math.abs(platTop - otherBottom);
                // The actor lands when the gap is within its depth and previousPosition.y is not
                // negative. Its renderer top, which is held in otherBottom, is placed 3 past
                // platTop: with platTop 100, top 104 and y 90 the offset is 14, so y becomes 89.
                if (vertDist <= other.depth && other.previousPosition.y >= 0.0f) {
                    other.position.y = platTop - (otherBottom - other.position.y) + 3.0f;
                    other.visible2 = true;
                    other.previousPosition.y = 1.0f;
                    // Becoming a child makes moveChildren carry the actor with later translations
                    // and rotations.
                    this.addChild(other);
                }

                return false;
        }
    }

    @Override
    public void initAfterLoad() {
        // The position is saved before the reset so that the final moveChildren moves the children
        // by the jump back to startPos and rotation 0.
        this.saveLastPosition();
        this.position.set(this.startPos);
        this.rotation = 0.0f;
        this.skeleton2.unload();
        this.renderer.update();
        // Both speeds are taken from the "speed" attribute, defaulting to 0, which replaces the
        // "movementSpeed" value read at construction.
        this.targetSpeed = this.currentSpeed = Float.parseFloat(this.definition.attributes.getOrDefault("speed", "0"));
        if (this.path != null) {
            this.path.attachTo(this);
        }

        this.moveChildren();
    }

    @Override
    public void onEvent(int action, float time, String comment) {
    }

    @Override
    public void validate() {
        if (this.disposing) {
            return;
        }

        this.disposing = true;
        if (this.startPos != null) {
            this.startPos.release();
        }

        this.startPos = null;
        this.platformType = null;
        super.validate();
        this.disposing = false;
    }

    public final void updateAndSync() {
        if (this.playerOnTop) {
            // A turning platform swings the hero around it; otherwise the hero is shifted by the
            // step plus 1 in y, so a step of (2, -3) moves the hero by (2, -2).
            if (this.angularVelocity != 0.0f) {
                this.followPlayer();
            } else {
                GameplayScreen.hero.moveTo(GameplayScreen.hero.position.x + this.stepX, GameplayScreen.hero.position.y + this.stepY + 1.0f);
            }

            this.updateCollision();
        }
    }

    public final void updateCollision() {
        // Only a fresh contact plays the one-shot active animation and queues the bottom-edge
        // bonus; LIFT and WHALE skip both.
        if (!this.touching) {
            switch (this.platformType) {
                case LIFT:
                case WHALE:
                    break;
                default:
                    this.skeleton2.setState(Ids.RotatingPlatformAnim.active, false, 1);
                    this.pendingBonus = true;
                    break;
            }
        }

        GameplayScreen.hero.clearEffects();
        this.touching = this.renderer.collidesWith(GameplayScreen.hero.renderer);
    }

    public final void updateMotion() {
        // path.follow returns a direction, which is stored in previousPosition and then scaled by
        // applyVelocity.
        this.previousPosition = this.path.follow(this.position, this.previousPosition, this.currentSpeed, this.pathType);
    }

    public final void applyVelocity() {
        // The direction is scaled by currentSpeed; for example, (0.6, 0.8) at speed 2 gives a step
        // of (1.2, 1.6).
        this.stepX = this.previousPosition.x * this.currentSpeed;
        this.stepY = this.previousPosition.y * this.currentSpeed;
        this.position.x += this.stepX;
        this.position.y += this.stepY;
    }

    public final int randomDelay() {
        return AnalyticsTracker.randomInt(240, 480);
    }

    public final int randomCount() {
        return AnalyticsTracker.randomInt(1, 3);
    }

    public final void shootIfMoving() {
        // The cast truncates, so any targetSpeed with magnitude below 1, such as 0.5, counts as
        // stopped and no effect starts.
        if ((int) this.targetSpeed == 0) {
            return;
        }

        this.spawnEffect(Vfx.whalePlatformStart, 1);
        // Reschedules the repeat with a new random value from 240 to 480 from randomDelay, as
        // initPlatformType does for WHALE.
        this.setRepeatMode(this.randomDelay());
    }

    public final void spawnEffect(int id, int index) {
        Vfx.spawnFromSource(id, this.holeRef, true, index, 0.0f, 2.37f, e.b.a.u.b.m, this);
    }

    public final void faceCenter() {
        float desiredAngle = GeometryUtils.atan2Degrees(this.previousPosition.x, this.previousPosition.y) - (this.previousPosition.x < 0.0f ? 180 : 0);
        // Moves 5% of the way (factor 0.05) from the current rotation toward the travel direction
        // each frame, then normalizes the result.
        this.rotation = GeometryUtils.normalizeAngle(GeometryUtils.lerpAngle(this.rotation, desiredAngle, 0.05f));
    }

    public final void resetAngle() {
        // Stops turning only when rotation is an exact multiple of destAngle. With destAngle 0 the
        // remainder is NaN, so the test never passes.
        if (this.rotation % this.destAngle == 0.0f) {
            this.angularVelocity = 0.0f;
        }
    }

    // Ping-pong rotation: swap the target angle and reverse direction once it is reached.
    public final void wrapAngle() {
        float desiredAngle = GeometryUtils.normalizeAngle(this.rotation);
        // Needs an exact match, so angularVelocity must divide the distance: from 0 to 90 a step
        // of 5 arrives after 18 frames, but a step of 7 never matches.
        if (desiredAngle == this.destAngle) {
            this.destAngle = this.startAngle;
            this.startAngle = desiredAngle;
            this.angularVelocity = -this.angularVelocity;
        }
    }

    public final void followPlayer() {
        PlayerEntity hero = GameplayScreen.hero;
        float pivotX = hero.position.x + this.stepX;
        // The pivot is the hero's centre after this frame's step. The rotation change relative to
        // the platform position is applied to it, and the half-height is then subtracted to get
        // back to the hero's position.
        float pivotY = hero.position.y + this.stepY + (hero.renderer.getHeight() / 2.0f);
        float rotatedX = GeometryUtils.offsetX(this.position.x, this.position.y, pivotX, pivotY, this.rotation - this.prevAngle);
        float rotatedY = GeometryUtils.offsetY(this.position.x, this.position.y, pivotX, pivotY, this.rotation - this.prevAngle) - (hero.renderer.getHeight() / 2.0f);
        hero.moveTo(rotatedX, rotatedY);
    }

    public final void updateRotation() {
        // prevAngle must be stored before the increment so that followPlayer sees exactly this
        // frame's turn.
        this.prevAngle = this.rotation;
        this.rotation += this.angularVelocity;
        // Mode 3 (loop) and an unset or unknown rotationType have no case, so rotation keeps
        // advancing by angularVelocity.
        switch (this.rotationMode) {
            case 1:
                this.wrapAngle();
                break;
            case 2:
                this.resetAngle();
                break;
            case 4:
                this.faceCenter();
                break;
        }
    }

    public final void initPlatformType() {
        switch (this.platformType) {
            case JUNGLE:
            // JUNGLE shares the default branch, so any type without its own case gets the jungle
            // sprite.
            default:
                GameAssets.loadJunglePlatform2(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.junglePlatformSprite);
                break;
            case DESERT:
                GameAssets.loadDesertPlatform(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.desertPlatformSprite);
                break;
            case SNOW:
                GameAssets.loadSnowPlatform(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.snowPlatformSprite);
                break;
            case BEACH:
                GameAssets.loadBeachPlatform(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.beachPlatformSprite);
                break;
            case FOREST:
                GameAssets.loadForestPlatform(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.forestPlatformSprite);
                break;
            case PYRAMID:
                GameAssets.loadPyramidPlatform(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.pyramidPlatformSprite);
                break;
            case JUNGLECAVE:
                GameAssets.loadJungleCavePlatform(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.jungleCavePlatformSprite);
                break;
            case DESERTCAVE:
                GameAssets.loadNonBreakableDesertCavePlatform(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.nonBreakableDesertCavePlatformSprite);
                break;
            case FORESTSNOW:
                GameAssets.loadForestSnowPlatform(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.forestSnowPlatformSprite);
                break;
            case OPENDESERT:
                GameAssets.loadOpenDesertPlatform(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.openDesertPlatformSprite);
                break;
            case WATER:
                GameAssets.loadWaterPlatform(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.waterPlatformSprite);
                break;
            case LAVA:
                GameAssets.loadLavaPlatform(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.lavaPlatformSprite);
                break;
            case LIFT:
                // LIFT is the only type loaded with followingPlatformAltScale.
                GameAssets.loadLiftPlatform(GameAssets.followingPlatformAltScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.liftPlatformSprite);
                break;
            case WHALE:
                GameAssets.loadWhalePlatform(GameAssets.followingPlatformScale);
                this.skeleton2 = new ActorSkeleton(this, GameAssets.whalePlatformSprite);
                // Only WHALE sets holeRef, which spawnEffect uses as the source of its effects.
                this.holeRef = this.skeleton2.hud.skeleton.a("hole");
                this.setRepeatMode(this.randomDelay());
                break;
        }

        this.skeleton2.setState(Ids.RotatingPlatformAnim.idle, false, -1);
    }

    public final void readConfig(CustomMap<String, String> attributes) {
        this.currentSpeed = Float.parseFloat(attributes.getOrDefault("movementSpeed", "2"));
        this.angularVelocity = Float.parseFloat(attributes.getOrDefault("angularVelocity", "0"));
        this.destAngle = Float.parseFloat(attributes.getOrDefault("destinationAngle", "0"));
        this.startAngle = Float.parseFloat(attributes.getOrDefault("startAngle", "0"));
        // The name is upper-cased before valueOf, so "whale" matches WHALE; a name with no
        // matching constant makes valueOf throw IllegalArgumentException.
        this.platformType = RotatingPlatformType.valueOf(this.definition.attributes.getOrDefault("platformType", String.valueOf(RotatingPlatformType.JUNGLE)).toUpperCase());
        // The start angle is applied only to platforms that turn; a static platform keeps its
        // existing rotation.
        if (this.angularVelocity != 0.0f) {
            this.rotation = this.startAngle;
        }
        String mode = this.definition.attributes.getOrDefault("rotationType", "");
        switch (mode) {
            case "loop":
                this.rotationMode = 3;
                break;
            case "pingPong":
                this.rotationMode = 1;
                break;
            case "once":
                this.rotationMode = 2;
                break;
            case "path":
                this.rotationMode = 4;
                break;
        }
        attributes.containsKey("skippable");
    }

    public final void applyBulletRule(CustomMap<String, String> attributes) {
        // Only the presence of the key is checked, so "ignoreBullets" set to "false" still selects
        // the ignore layer.
        if (attributes.containsKey("ignoreBullets")) {
            this.renderer.setLayerByName("bulletIgnorePlatform");
            return;
        }

        this.renderer.setLayerByName("bulletCollidePlatform");
    }

    public enum RotatingPlatformType {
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
        WHALE,
        LIFT,
        LAVA
    }
}
