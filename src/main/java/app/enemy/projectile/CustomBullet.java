/*
 * Pooled enemy projectile that onLoad configures from an ActorParams template (bulletData) each
 * time it is spawned. Each tick updateState picks one way to move: follow a PathFollower when a
 * path is set, timed homing when the template is a chaser, or otherwise velocity stepping in
 * updateNormalMovement. checkHitAt handles terrain: destroyable bullets bounce off walls and land
 * on the ground, and other bullets trigger their attack on any collider one step ahead. Timers set
 * up in onLoad drive lifetime, the removal blink, the cooldown before idle-target checks and the
 * homing phases, so onLoad must run before updateState. launch throws the bullet as a shell, and
 * spawn and onRemove move it in and out of the shared pool.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.collider.Collider;
import app.collider.Layers;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.GameApp;
import collections.ObjectList;
import app.debug.Debug;
import app.decoration.polygon.MovingDecoPolygon;
import app.enemy.state.EnemyEntity;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.game.actor.SteeringMath;
import app.gameplay.GameplayScreen;
import game.assets.Params;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.UnitMovement;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.BaseScene;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.PathFollower;
import game.core.Timer;
import game.core.Vec3;

public class CustomBullet extends ActorBase {

    /**
     * Shared by every instance and loaded from the CSV the first time any CustomBullet is
     * constructed; applyBulletData reads its angularVelocity as the turn rate.
     */
    public static GameObjectConfig shotConfigs;

    /**
     * Created only when the template's chasingTimer is positive; while it is active updateHoming
     * steers at targetEntity, and when it runs out a fixed point is picked as turnTarget.
     */
    public Timer turnDelayTimer;
    public Vec3 turnTarget;
    /**
     * Given a duration from randomRange(1, 12) on each chaser load; while it is active the bullet
     * steers at turnTarget, and when it finishes the bullet triggers its attack.
     */
    public Timer turnWaitTimer;
    public float turnRate;
    public float baseSpeed;
    public Actor targetEntity;
    public ActorParams bulletData;     // shot definition
    public BaseScene primaryLayer;
    public ActorSkeleton secondaryLayer;  // overlay drawn at secondaryPosition
    public Vec3 secondaryPosition = new Vec3();
    /**
     * Lasts 0.1 s for id 1 and 3 s for any other id; checkIdleTarget skips the base check until it
     * finishes.
     */
    public Timer cooldownTimer;
    public int travelTime;     // ms since the timed move started
    public int defaultTravelLimit = 300;  // default launch duration in ms
    public int defaultTravelSpeed = 10;  // default launch speed
    /**
     * Set from the template's applyGravity flag and forced true by a wall bounce, a solid push or
     * onReset; advancePosition then calls stepScroll while the bullet is not landed and eases
     * horizontal velocity.
     */
    public boolean pendingDestroy;
    /**
     * Distance from position.y to the top of the render polygon's first vertex, refreshed in
     * updateChild; updateGroundSnap probes below by this much.
     */
    public float groundOffset;
    /**
     * Stays 0 or 1: one hard landing bounces and sets it to 1, and the next ground contact zeroes
     * the velocity and resets it to 0.
     */
    public int bounceCount;
    /**
     * Lerp factor that pulls horizontal velocity toward zero while falling; 0 turns the easing
     * off, and both onLoad and activate2 reset it to 0.
     */
    public float turnSpeedLimit;
    /**
     * Displacement of the last advancePosition step, used by updateLayerVisual to move the hero
     * with a platform bullet.
     */
    public float deltaX, deltaY;
    /**
     * Holds the template's throwingGravity; activate2 copies it into gravityScale.
     */
    public float defaultCollisionLayer;
    /**
     * When non-zero, horizontalScale and verticalScale replace currentSpeed as the per-axis factor
     * on previousPosition, both in onLoad and in every advancePosition step.
     */
    public float horizontalScale;
    public float verticalScale;
    /**
     * Damage that becomes hitDamage once the bullet is launched or reset as a shell.
     */
    public float shellMultiplier;
    public boolean hasTarget;        // set once launched toward a target
    public int movementMode;       // advance steps per tick while hasTarget is set

    /**
     * When set on a launched bullet, any terrain contact found by updateWallBounce or
     * updateGroundSnap triggers the attack.
     */
    public boolean stickOnCollision;
    /**
     * 0.1 s timer; each tick it reports done, frozen flips, and drawSprite skips frozen frames,
     * which makes the sprite blink.
     */
    public Timer flickerTimer;
    public boolean explodesOnContact;

    public Timer boundingBoxTimer;          // fires when the bounding-box phase ends
    public Timer boundingBoxRecoveryTimer;  // fires when the flicker phase ends
    /**
     * removeTime minus blinkTime: with removeTime 5 and blinkTime 2 the blink starts once
     * boundingBoxTimer reaches 3.
     */
    public float boundingBoxTimerTarget;
    public float boundingBoxDuration;
    /**
     * Makes the blink phase start only once per spawn; onLoad clears it.
     */
    private boolean blinkStarted;
    public boolean hasInteractableLayer = false;
    public boolean isReleasing = false;

    // Per-spawn state onLoad copies from the bullet template (see ActorParams).
    public ActorSkeleton stateEffect;   // additive-animation skeleton, drawn instead of primaryLayer
    public boolean useSecondLayer;
    public boolean collisionEnabled;
    public boolean snapsToGround;       // platform bullet: carries the hero (updateLayerVisual)
    public boolean destroyable;
    public boolean hitWall;             // horizontal motion allowed (no wall ahead)
    public float baseRotation;
    public float startSpeed;
    public float rangeLimit;
    public float shockRange, shockDuration;
    public int airTime;

    public Timer lifeTimer;  // auto-destroy timer

    /**
     * Builds three skeletons: an additive one (stateEffect), a primary one that is skeleton2 by
     * default, and the overlay used for the marker.
     */
    public CustomBullet() {
        super(816, 2);
        this.stateEffect = new ActorSkeleton(this, GameAssets.additiveVfx);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        this.primaryLayer = skeleton2;
        this.secondaryLayer = new ActorSkeleton(this, GameAssets.bulletAnimation);
        if (shotConfigs == null) {
            shotConfigs = new GameObjectConfig("Configs/GameObjects/CustomBullet.csv");
        }
        this.loadShotType(shotConfigs);
    }

    /**
     * Spawns a CustomBullet from the pool with the given config.
     * Returns the activated bullet to the caller, or null when the pool is empty.
     */
    public static CustomBullet spawn(ActorParams params) {
        // obtain can return null when the pool is exhausted, and callers must handle that null.
        CustomBullet b = (CustomBullet) PooledActor.pool.obtain(CustomBullet.class);
        if (b == null) {
            Debug.log("CUSTOM_BULLET POOL IS EMPTY", (short) 2);
        } else {
            // Configures the bullet before adding it to the map list, so the map never holds an
            // unloaded bullet.
            b.onLoad(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), b, b.name);
        }
        return b;
    }

    /**
     * Validates each pooled object, clears each per-class list, then disposes the pool and clears
     * the static reference.
     */
    public static void disposePools() {
        if (PooledActor.pool == null) {
            PooledActor.pool = null;
            return;
        }
        Object[] pools = PooledActor.pool.poolsByClass.values();
        for (int j = 0; j < PooledActor.pool.poolsByClass.size(); j++) {
            ObjectList pool = (ObjectList) pools[j];
            for (int i = 0; i < pool.size(); i++) {
                if (pool.get(i) != null) {
                    CustomBullet object = ((CustomBullet) pool.get(i));
                    object.validate();
                }
            }
            pool.clear();
        }
        PooledActor.pool.dispose();
        PooledActor.pool = null;
    }

    // Launch velocity used by launch when there is no target.
    public static float horizontalSpeed;
    public static float verticalSpeed;

    /**
     * Looks up the collider's belongsTo entity; a failed cast is swallowed and leaves entity null,
     * so only an entity with typeId 9991 adopts the bullet as its child.
     */
    public final void linkToOwner(Collider collider) {
        String belongsTo = collider.colliderProperties.get("belongsTo");
        Actor entity = null;
        try {
            entity = (MovingDecoPolygon) MapManager.entityMap.get(belongsTo);
        } catch (Exception e) {
        }
        if (entity != null) {
            if (entity.typeId == 9991) {
                entity.addChild(this);
            }
        }
    }

    /**
     * path.follow returns a direction that is kept in previousPosition and then scaled by
     * currentSpeed: direction (0.6, 0.8) at speed 5 moves the bullet by (3, 4).
     */
    public final void updateMovement() {
        Vec3 velocity = path.follow(position, this.previousPosition, currentSpeed, pathType);
        this.previousPosition = velocity;
        position.x += velocity.x * currentSpeed;
        position.y += velocity.y * currentSpeed;
    }

    public float computeGroundOffset() {
        return renderer.polygon.getVertex(0).getTop() - position.y;
    }

    /**
     * Prepares a chaser for updateHoming: a launchSpeed of 0 becomes 10 and a launchDuration of 0
     * or less becomes 300 ms, and the hero becomes the target.
     */
    public final void applyBulletData(ActorParams params) {
        travelTime = 0;
        collisionEnabled = true;
        bulletData.launchSpeed = params.launchSpeed == 0 ? defaultTravelSpeed : params.launchSpeed;
        bulletData.launchDuration = params.launchDuration > 0 ? params.launchDuration : defaultTravelLimit;
        baseSpeed = params.speed;
        turnRate = shotConfigs.angularVelocity;
        if (params.chasingTimer > 0.0f) {
            turnDelayTimer = new Timer(params.chasingTimer);
            turnDelayTimer.restart();
        }
        turnWaitTimer = new Timer(AnalyticsTracker.randomRange(1, 12));
        // A negative lifetime leaves lifeTimer null, since onLoad clears it first, so the bullet
        // has no timed self-destruct.
        if (params.lifetime >= 0) {
            lifeTimer = new Timer(params.lifetime);
            lifeTimer.restart();
        }
        targetEntity = GameplayScreen.hero;
    }

    public final boolean isNearTarget() {
        // True once the bullet is within 20 units of the marker position.
        return GeometryUtils.distance(secondaryPosition, position) <= 20;
    }


    public final void setCollisionType(String nType) {
        renderer.setLayerByName(nType);
    }


    public void setTurnSpeedLimit(float radius) {
        turnSpeedLimit = radius;
    }

    public final boolean hasBoundingTimer() {
        return boundingBoxTimer != null;
    }

    /**
     * Runs after updateBoundingBoxHit each tick: when the elapsed time reaches the target, the
     * recovery and flicker timers start, flicker toggles frozen, and frozen is cleared once
     * recovery finishes.
     */
    public final void updateBoundingTimers() {
        if (!blinkStarted && boundingBoxTimer.getTime() >= boundingBoxTimerTarget) {
            blinkStarted = true;
            boundingBoxRecoveryTimer.restart();
            flickerTimer.restart();
        }
        if (boundingBoxRecoveryTimer.isDone()) {
            boundingBoxRecoveryTimer.stop();
            frozen = false;
        }
        if (flickerTimer != null && flickerTimer.isDone()) {
            frozen = !frozen;
        }
    }

    public final void updateNormalMovement() {
        // With an anchor bone the bullet copies its position (and optionally its negated rotation)
        // from the bone instead of stepping by velocity.
        e.c.a.e_2 bone = bulletData.anchor;
        if (bone != null) {
            position.x = bone.n();
            position.y = bulletData.anchor.o();
            if (bulletData.rotateWithParentBone) {
                rotation = -bulletData.anchor.g();
            }
        } else {
            int i = movementMode;
            if (hasTarget) {
                // A launched bullet takes movementMode steps per tick: 2 after launch,
                // 1 from onLoad.
                while (i > 0) {
                    advancePosition();
                    i--;
                }
            } else {
                advancePosition();
            }
        }
        // A platform bullet moves the hero by this tick's displacement.
        if (snapsToGround) {
            onPostMove();
            updateLayerVisual();
        }
        if (hasBoundingTimer()) {
            updateBoundingBoxHit();
            updateBoundingTimers();
        }
        // The marker overlay is redrawn at its fixed position, and an explodesOnContact bullet
        // attacks once it comes within 20 units of it.
        if (hasInteractableLayer) {
            secondaryLayer.applyTransform(secondaryPosition.x, secondaryPosition.y, 0);
            if (isNearTarget()) {
                if (explodesOnContact) {
                    triggerAttack(CustomBullet.this);
                }
            }
        }
    }

    /**
     * Moves by the velocity in previousPosition; baseHeight acts as a facing multiplier that
     * updateWallBounce negates. Example: x velocity 2, horizontalScale 0, currentSpeed 3 and
     * baseHeight -1 move the bullet by -6.
     */
    public final void advancePosition() {
        // Horizontal motion is allowed only when no wall is ahead (hitWall) or the bullet is not
        // destroyable.
        if (hitWall || !destroyable) {
            if (horizontalScale != 0f) {
                position.x += previousPosition.x * horizontalScale * baseHeight;
                deltaX = previousPosition.x * horizontalScale * baseHeight;
            } else {
                position.x += previousPosition.x * currentSpeed * baseHeight;
                deltaX = previousPosition.x * currentSpeed * baseHeight;
            }
        }
        // stepScroll applies fall stepping only while updateGroundSnap has found no ground
        // (visible2 false).
        if (pendingDestroy) {
            if (!visible2) {
                stepScroll();
            }
        }
        if (verticalScale != 0) {
            position.y += previousPosition.y * verticalScale;
            deltaY = previousPosition.y * verticalScale;
        } else {
            position.y += previousPosition.y * currentSpeed;
            deltaY = previousPosition.y * currentSpeed;
        }

        // Ease horizontal velocity toward zero while falling.
        if (turnSpeedLimit != 0 && pendingDestroy && previousPosition.y > 0) {
            previousPosition.x = GeometryUtils.lerp(previousPosition.x, 0.0f, turnSpeedLimit);
        }

    }

    /**
     * Once the whole removeTime has passed, the bullet is hidden; a grounded bullet also releases
     * the active carried entity with velocity -5.
     */
    public final void updateBoundingBoxHit() {
        if (boundingBoxTimer.isDone()) {
            boundingBoxTimer.stop();

            setHidden(true);
            if (grounded) {
                if (app.game.progress.Actor.activeEntity != null) {
                    app.game.progress.Actor.releaseWithVelocity(-5);
                }
            }
        }
    }


    @Override
    public void onEvent(int eventId, float value, String text) {

    }

    @Override
    public void onAttackReady() {

    }

    @Override
    public void onHit(PooledActor entity) {
    }


    @Override
    public void onLoad(Params params) {
        super.onLoad(params);
        movementMode = 1;
        hasTarget = false;
        bulletData = params.effect;

        setTurnSpeedLimit(0);
        attached = bulletData.canPlayerPickUp;
        snapsToGround = bulletData.isPlatform;

        // Cleared so a timer left by an earlier spawn cannot destroy this one; only
        // applyBulletData sets it again.
        lifeTimer = null;
        if (bulletData.isChaser) {
            applyBulletData(bulletData);
        }
        if (this.bulletData.additiveAnim) {
            skeleton2 = stateEffect;
            useSecondLayer = true;
        } else {
            skeleton2 = primaryLayer;
            useSecondLayer = false;
        }
        skeleton2.hud.skeleton.t();
        applyParams(bulletData);

        currentSpeed = baseSpeed = bulletData.speed;
        horizontalScale = bulletData.speedX;
        verticalScale = bulletData.speedY;
        baseRotation = bulletData.baseRotation;
        targetSpeed = bulletData.moveSpeed;
        skeleton2.setState(bulletData.animation, false, -1);
        shotType = bulletData.shotType;
        effect = bulletData.impactEffect;
        startSpeed = targetSpeed;
        skeleton2.hud.skeleton.i().v(position.x, position.y);
        skeleton2.unload();
        pendingDestroy = bulletData.applyGravity;
        gravityScale = bulletData.gravity;
        // A pauseMode of 0 leaves paused as it was, 1 pauses the bullet, and any other value
        // unpauses it.
        int pauseMode = bulletData.pauseMode;
        if (pauseMode != 0) {
            paused = pauseMode == 1;
        }

        // -999 means unset and selects a range of 10.
        rangeLimit = -999 == bulletData.range ? 10 : bulletData.range;
        visible6 = bulletData.visible;
        destroyable = bulletData.destroyableType == 1;
        // Scales the starting velocity once: direction (1, -1) with both per-axis scales 0 and
        // speed 4 becomes (4, -4).
        if (horizontalScale != 0) {
            previousPosition.x *= horizontalScale;
        } else {
            previousPosition.x *= currentSpeed;
        }
        if (verticalScale != 0) {
            previousPosition.y *= verticalScale;
        } else {
            previousPosition.y *= currentSpeed;
        }

        setHidden(false);
        frozen = false;
        renderer = new Layers(skeleton2.hud.skeleton, this);
        updateBounds();
        // Apply bullet layer
        if (!paused && !destroyable) {
            collisionEnabled = false;
            renderer.setLayerByName("enemyBulletNonDestroyable");
        } else {
            renderer.setLayerByName("enemyBulletDestroyable");
        }
        // Id 2 always deals 1 damage; with debugging on, id 1 deals 20 times its damage.
        if (id == 2) {
            hitDamage = 1;
        }
        if (Debug.enabled && id == 1) {
            hitDamage *= 20;
        }
        cooldownTimer = new Timer(3);
        if (id == 1) {
            cooldownTimer.setSeconds(0.1f);
        } else {
            cooldownTimer.setSeconds(3);
        }
        cooldownTimer.restart();

        skeleton2.hud.skeleton.a("boundingbox");
        // Removal and blink timers are built only when removeTime is positive.
        if (bulletData.removeTime > 0) {
            boundingBoxDuration = bulletData.removeTime;
            boundingBoxTimer = new Timer(boundingBoxDuration);
            boundingBoxTimerTarget = boundingBoxDuration - bulletData.blinkTime;
            if (boundingBoxDuration != -1) {
                boundingBoxTimer = new Timer(boundingBoxDuration);
                boundingBoxRecoveryTimer = new Timer(bulletData.blinkTime);
                flickerTimer = new Timer(0.1f);
            }
            blinkStarted = false;
            boundingBoxTimer.restart();
            boundingBoxRecoveryTimer.restart();
        }
        hasInteractableLayer = bulletData.showMarker;
        explodesOnContact = bulletData.destroyOnMarker;

        // The marker is placed at the hero's position at spawn time and stays there.
        if (hasInteractableLayer) {
            secondaryLayer.hud.skeleton.n();
            secondaryLayer.setState(((Ids.ProjectileStats) null).interactableAnim, true, 1);
            secondaryPosition.x = GameplayScreen.hero.position.x;
            secondaryPosition.y = GameplayScreen.hero.position.y;
        }
        // Any path left from an earlier spawn is dropped, and a new one is built from pathData
        // when this shot defines one.
        path = null;
        if (bulletData.path != null) {
            path = new PathFollower(bulletData.path);
            path.owner = this;
            path.syncOwnerPosition();
            pathType = bulletData.pathType;
        }

        // horizontalSpeed and verticalSpeed are static, so each onLoad overwrites the throw speed
        // that any CustomBullet's untargeted launch and bounce use.
        defaultCollisionLayer = bulletData.throwingGravity;
        horizontalSpeed = bulletData.throwSpeedX;
        verticalSpeed = bulletData.throwSpeedY;
        bounceDamping = bulletData.bounceFactor;
        shellMultiplier = bulletData.throwingDamage;
        shockRange = bulletData.collisionReductionX;
        shockDuration = bulletData.collisionReductionY;
    }

    @Override
    public void activate2() {
        super.activate2();
        setCollisionType("ignoreCollisions");
        gravityScale = defaultCollisionLayer;
        turnSpeedLimit = 0;
    }

    public float bounceDamping = 4f;

    @Override
    public void deactivate() {
        super.deactivate();
        setCollisionType("playerBullet");
    }

    @Override
    public void onCollisionPush(float x, float y, PooledActor other) {
        if (destroyable && !visible2 && other.solid) {
            pendingDestroy = true;
        } else {
            super.onCollisionPush(x, y, other);
        }
    }

    /**
     * Runs only while invulnerable; it adds the last step to the hero's position, plus 1 on y.
     */
    public final void updateLayerVisual() {
        // Carry the hero along with this bullet's movement.
        if (invulnerable) {
            GameplayScreen.hero.moveTo(GameplayScreen.hero.position.x + deltaX, GameplayScreen.hero.position.y + deltaY + 1);
        }
    }

    @Override
    public void onRemove() {
        // Goes back to the pool only when definition is null.
        if (definition != null) return;
        PooledActor.pool.release(this);
    }

    /**
     * Timed-move flight: flies straight at the launch speed for the launch duration, then
     * steers toward the target at {@code turnRate}.
     */
    public final void updateHoming() {

        // Straight launch phase, 16 ms per update
        travelTime += 16;
        if (travelTime < bulletData.launchDuration) {
            currentSpeed = bulletData.launchSpeed;
            // With rotation 0 the bullet moves toward negative x.
            position.x += -currentSpeed * GeometryUtils.cosDegrees(rotation) * timeScale;
            position.y += currentSpeed * GeometryUtils.sinDegrees(rotation) * timeScale;
            return;
        }
        currentSpeed = baseSpeed;

        // Target not moving: keep flying straight
        if (targetEntity.targetSpeed <= 0) {
            previousPosition.x = -GeometryUtils.cosDegrees(rotation);
            previousPosition.y = GeometryUtils.sinDegrees(rotation);
            SteeringMath.integrateMotion(this);
            return;
        }

        // Three phases in order: chase the target until turnDelayTimer ends, head for the chosen
        // point until turnWaitTimer ends and then attack, and after that chase the target again.
        if (turnDelayTimer != null && turnDelayTimer.isActive()) {
            // Follow the target until the delay runs out, then pick a point to head for
            if (turnDelayTimer.advance(timeScale)) {
                turnTarget = GeometryUtils.viewportCenter();
                turnDelayTimer.stop();
                turnWaitTimer.restart();
            }
            SteeringMath.steerTowardSprite(this, targetEntity, turnRate);

        } else if (turnWaitTimer.isActive()) {
            // Head for the chosen point; explode when the wait runs out
            if (turnWaitTimer.advance(timeScale)) {
                turnWaitTimer.stop();
                triggerAttack(null);
            }
            SteeringMath.steerTowardPoint(this, turnTarget, turnRate);
        } else {
            SteeringMath.steerTowardSprite(this, targetEntity, turnRate);
        }
    }


    public final void updateWallBounce() {
        // Probes at the leading edge one velocity step ahead; the mask adds an ignore flag for ids
        // 1 and 2.
        float checkX = position.x + (renderer.getWidth() / 2.0f + previousPosition.x) * baseHeight;
        float checkY = position.y;
        int mask = Collider.FLAG_DEATH | Collider.FLAG_VINES;
        if (id == 1) {
            mask |= Collider.FLAG_IGNORE_BULLETS;
        } else if (id == 2) {
            mask |= Collider.FLAG_IGNORE_ENEMY_BULLETS;
        }
        Collider block = MapManager.getInstance().findColliderByMask(checkX, checkY, mask);
        // With no wall ahead, motion is allowed unless the bullet has landed and is moving, in
        // which case isBlockedAhead decides.
        if (block == null) {
            hitWall = visible2 && targetSpeed > 0
                    ? UnitMovement.isBlockedAhead(skeleton)
                    : true;
            return;
        }


        if (hasTarget && stickOnCollision) {
            triggerAttack(null);
        }

        // Flat array of pairs: even entries are x positions compared with the probe, and odd
        // entries are slopes checked against SLOPE_LIMIT.
        float[] intersections = block.intersectionAnglesAtY(position.y);
        int closestIndex = 0;
        for (int i3 = 2; i3 < intersections.length; i3 += 2) {
            if (Math.abs(position.x + this.baseHeight * renderer.getWidth() / 2.0f + this.baseHeight * previousPosition.x - intersections[closestIndex]) > Math.abs(position.x + this.baseHeight * renderer.getWidth() / 2.0f + this.baseHeight * previousPosition.x - intersections[i3])) {
                closestIndex = i3;
            }
        }
        // A slope between SLOPE_LIMIT and 0, in the facing direction, counts as walkable:
        // horizontal motion stops for this tick and the bullet does not bounce.
        if (intersections[closestIndex + 1] * this.baseHeight < 0.0f && intersections[closestIndex + 1] * this.baseHeight > EnemyEntity.SLOPE_LIMIT) {
            hitWall = false;
            return;
        }
        // The bounce cuts horizontal velocity to a tenth (5 becomes 0.5), puts the bullet against
        // the wall, turns it around and makes it fall.
        previousPosition.x /= 10;
        position.x = intersections[closestIndex] + (-this.baseHeight) * renderer.getWidth() / 2.0F;
        this.baseHeight = -this.baseHeight;
        hitWall = false;
        pendingDestroy = true;

    }


    /**
     * Snaps the bullet onto the ground below it, bouncing once on a hard landing.
     */
    public final void updateGroundSnap() {
        // Probes below the bullet by groundOffset plus one vertical step.
        float checkX = position.x;
        float checkY = position.y + groundOffset + previousPosition.y;
        int mask = Collider.FLAG_DEATH | Collider.FLAG_VINES;
        if (id == 1) {
            mask |= Collider.FLAG_IGNORE_BULLETS;
        } else if (id == 2) {
            mask |= Collider.FLAG_IGNORE_ENEMY_BULLETS;
        }
        Collider block = MapManager.getInstance().findColliderByMask(checkX, checkY, mask);
        if (block == null) {
            visible2 = false;
            return;
        }
        if (hasTarget && stickOnCollision) {
            triggerAttack(null);
        }

        float[] intersections = block.getIntersectionsAtX(position.x, checkY);

        // The first hard landing bounces: with verticalSpeed 8 and bounceDamping 4, y velocity
        // becomes -2 and x velocity becomes ±0.5.
        if (bounceCount < 1 && Math.abs(previousPosition.y) > 7.5f) {
            previousPosition.y = (-verticalSpeed / bounceDamping);
            previousPosition.x = 0.5f * GeometryUtils.sign(previousPosition.x);
            bounceCount++;
        } else if (bounceCount == 1) {
            previousPosition.y = 0;
            previousPosition.x = 0;
            bounceCount = 0;
        }

        float ground = GeometryUtils.nearestValue(intersections, checkY);
        // Rounds up so the bullet rests on the nearest ground line found.
        position.y = (float) Math.ceil(ground - groundOffset);


        // Marks the bullet as landed; a destroyable one becomes interactable and may ride the
        // moving decoration it landed on.
        visible2 = true;
        if (destroyable) {
            setCollisionType("layerInteractable");
        }

        linkToOwner(block);
        airTime = 0;
        rotation = 0;
    }


    @Override
    public void validate() {
        // Stops re-entry if the super call comes back here; the skeletons are disposed and their
        // references cleared.
        if (isReleasing) return;
        isReleasing = true;
        if (primaryLayer != null) {
            primaryLayer.dispose();
        }
        primaryLayer = null;
        if (secondaryLayer != null) {
            secondaryLayer.dispose();
        }
        secondaryLayer = null;
        if (secondaryPosition != null) {
            secondaryPosition = null;
        }
        super.validate();
        isReleasing = false;
    }


    @Override
    public void onReset() {
        rotation = 0;
        if (bulletData.jumpOverAnimationId != 0) {
            skeleton2.hud.setFrameLooped(bulletData.jumpOverAnimationId, false);
        }
        pendingDestroy = true;
        this.hitDamage = shellMultiplier;
        renderer.setLayerByName("layerShell");
        GameApp.postRunnable(new Runnable() {
            @Override
            public void run() {
                SoundBank.playInBackground(Ids.InputIds.shellSound, false);
            }
        });

    }

    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 pos) {
        // Frozen frames are skipped, which produces the blink.
        if (!frozen) {
            AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, pos);
        }
    }

    @Override
    public void drawOverlay(e.b.a.u.r.e_2 batch, Vec3 pos) {
        if (hasInteractableLayer) {
            AnimationController.applyWithMode(batch, secondaryLayer.hud.skeleton, pos);
        }
    }

    @Override
    public void onAnimationEnd(int animationId) {
    }

    @Override
    public void checkIdleTarget() {
        // Stopping the finished timer makes isActive false, so the base check runs from then on.
        if (cooldownTimer.isDone()) {
            cooldownTimer.stop();
        }
        if (cooldownTimer.isActive()) {
            return;
        } else {
            super.checkIdleTarget();
        }
    }

    @Override
    public void checkHitAt() {
        // Destroyable bullets that are landed or launched skip terrain checks; the rest test the
        // wall first and then the ground.
        if (destroyable && !bulletData.destroyOnTerrain) {
            // Moving bullet
            if (grounded) return;
            if (hasTarget) return;
            updateWallBounce();
            updateGroundSnap();
        } else {
            // Non-destroyable bullets keep horizontal motion and attack as soon as any collider
            // lies one step ahead.
            hitWall = true;
            int mask = Collider.FLAG_DEATH | Collider.FLAG_VINES;
            if (id == 1) {
                mask |= (Collider.FLAG_IGNORE_BULLETS);
            } else if (id == 2) {
                mask |= (Collider.FLAG_IGNORE_ENEMY_BULLETS);
            }
            Collider collider = MapManager.getInstance().findColliderByMask(position.x + previousPosition.x, position.y + previousPosition.y, mask);
            if (collider != null) {
                triggerAttack(null);
            }
        }
    }


    @Override
    public void updateState() {
        // path wins over chaser, which wins over normal movement.
        if (path != null) {
            updateMovement();
        } else if (bulletData.isChaser) {
            updateHoming();
        } else {
            updateNormalMovement();
        }

        if (lifeTimer != null && lifeTimer.advance(timeScale)) {
            lifeTimer.stop();
            triggerAttack(null);
        }

        // A launched shell spins 15 degrees per tick in its facing sign's direction and flips its
        // skeleton by baseWidth.
        if (hasTarget) {
            skeleton2.hud.skeleton.p(baseWidth == 1);
            rotation += Math.signum(baseWidth) * 15;
        }
    }

    @Override
    public void updateChild() {
        super.updateChild();
        // Refreshed after the base update so the next ground probe uses the current shape.
        groundOffset = computeGroundOffset();
    }

    @Override
    public void launch(float positionX, float positionY, float direction) {
        // With an entity from shouldRateApp, the shell aims at that entity's targetBone or
        // position; otherwise it uses the static throw speeds scaled by direction.
        hasTarget = true;
        PooledActor entity = MapManager.getInstance().shouldRateApp();
        renderer.setLayerByName("layerShell");
        this.hitDamage = shellMultiplier;

        if (entity != null) {
            e.c.a.e_2 bone = entity.skeleton2.hud.skeleton.a("targetBone");
            Vec3 target = entity.position;
            if (bone != null) {
                target = new Vec3(bone.n(), bone.o());
            }
            // Vertical gap between hero and target less the bullet height: hero y 100, target y 40
            // and height 20 give 40.
            float f2 = Math.abs(GameplayScreen.hero.position.y - target.y - renderer.getHeight());
            float f3 = Math.abs(GameplayScreen.hero.position.x - target.x - renderer.getWidth());
            Vec3 launch = GeometryUtils.launchVelocity(f2, f3, gravityScale);
            // Takes two steps per tick, has practically unlimited range, and moves at speed 1
            // along the computed arc.
            movementMode = 2;
            rangeLimit = 999;
            super.launch(launch.x, launch.y, GameplayScreen.hero.spinDirection);
            currentSpeed = 1;
        } else {
            super.launch(horizontalSpeed * direction, verticalSpeed, direction);
        }
    }

    public final void onPostMove() {
    }

}
