/*
 * Abstract base for pooled shots and projectiles. Subclasses supply state updates, hit handling
 * and drawing. Each frame, updateAnimation runs a fixed sequence: the subclass state, a shift by
 * the player's step, a collider test at the next position, child updates, and an off-map test. Any
 * of these steps can end the shot through triggerAttack, which zeroes velocityX, may spawn an
 * impact effect, calls onAttackReady and hides the actor. velocityX acts as the shot's remaining
 * life: applyParams sets it to 1, damage lowers it, and collisions compare it. The static register
 * methods create one pool per class and must run after BulletPools.loadBulletPools.
 */
package app.game.actor;

import app.collider.Collider;
import app.core.AnalyticsTracker;
import app.debug.Debug;
import app.enemy.projectile.AngledShot;
import app.enemy.projectile.BeeNeedleProjectile;
import app.enemy.projectile.BoarRockProjectile;
import app.enemy.projectile.CrabBullet;
import app.enemy.projectile.SpikyBullet;
import app.enemy.projectile.CrabRockAttack;
import app.enemy.projectile.EagleFire;
import app.enemy.projectile.FeatherBullet;
import app.enemy.projectile.GorillaBanana;
import app.enemy.projectile.GorillaBananaFlight;
import app.enemy.projectile.MummyBullet;
import app.enemy.projectile.MummyLaser;
import app.enemy.projectile.PlantBullet;
import app.enemy.projectile.PoisonGas;
import app.enemy.projectile.RhinoWave;
import app.enemy.projectile.ScorpionWave;
import app.enemy.projectile.SeagullFish;
import app.enemy.projectile.SnakePoison;
import app.enemy.projectile.SniperMissile;
import app.enemy.projectile.SpaceGrabber;
import app.enemy.projectile.Spear;
import app.enemy.projectile.SpearProjectile;
import app.enemy.projectile.SpikyBomb;
import app.enemy.projectile.StaffProjectile;
import app.enemy.monkey.CoconutBullet;
import app.game.ai.states.IceBall;
import app.playerbullets.AxeBullet;
import app.playerbullets.BolasBullet;
import app.playerbullets.BoomerangBullet;
import app.playerbullets.DolphinWave;
import app.playerbullets.FireAxeBullet;
import app.playerbullets.FireStoneBullet;
import app.playerbullets.IceAxe;
import app.playerbullets.IceStone;
import app.playerbullets.Stone;
import app.stage.ActorSpec;
import e.c.a.e_2;
import game.assets.AdditiveVfx;
import game.assets.EntityData;
import game.assets.GameObjectConfig;
import game.assets.SortedScene;
import game.assets.Trap;
import game.assets.VelocityEntity;
import game.core.Actor;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;

public abstract class ActorBase extends PooledActor {

    /**
     * When set, impact effects spawn at a new Vec3 built from its n() and o() instead of at
     * position (see getAnchorPosition).
     */
    public e_2 anchorPoint;
    /**
     * Each constructor creates one; validate calls its validate and then nulls it.
     */
    public Trap collisionGroup;
    /**
     * The shooter, copied from ActorParams.animationTarget in applyParams. Message 611 ends the
     * shot only when it is set, and isAnimationReady dereferences it.
     */
    public Actor animationTarget;
    /**
     * Built by fireEffect only when shotType is 0.
     */
    public ActorSpec effect;
    /**
     * A nonzero value selects an AdditiveVfx impact effect, which takes precedence over effect;
     * loadShotType parses it from the config.
     */
    public int shotType;
    public boolean attached;
    /**
     * While true, triggerAttack still ends the shot but spawns no effect; resetAttack clears it.
     */
    public boolean cooling;
    /** Suppresses the impact visual of the fire shots (cleared on each throw). */
    public boolean skipEffect;
    /**
     * True skips drawSprite, drawOverlay and layer queueing, but the renderer is still drawn.
     */
    public boolean frozen;
    public boolean invulnerable;
    public boolean shown;
    /**
     * Makes validate run its releases once; later calls return at once.
     */
    public boolean disposed = false;
    public boolean paused;
    /** Degrees added to rotation (MummyBullet: to its orbit angle) each update. */
    public float spinSpeed;
    /** Queues the sprite on SortedScene layer 1 instead of drawing it at once (render). */
    public boolean flagN;
    

    // --- construction ----------------------------------------------------

    public ActorBase(int typeId, int id) {
        super(typeId);
        this.id = id;
        this.typeId = typeId;
        // Shots start hidden and are shown by applyParams through setHidden(false).
        this.hidden = true;
        this.weaponHit = id == 1; // the hero's shots (id 1) hit enemies as weapons
        this.collisionGroup = new Trap();
        this.animation = this;
        this.frozen = false;
    }

    /**
     * Unlike the first constructor, this one does not assign weaponHit.
     */
    public ActorBase(int typeId, int id, EntityData character) {
        super(typeId, character);
        this.id = id;
        this.typeId = typeId;
        this.hidden = true;
        this.animation = this;
        this.frozen = false;
        this.collisionGroup = new Trap();
    }

    // --- pooling ---------------------------------------------------------

    public static void disposePools() {}

    /**
     * Each register method hands a class and its BulletPools setting to PooledActor.createPool. The
     * setting is read at call time, so BulletPools.loadBulletPools must run first or every pool
     * gets 0. Setting names and class names do not always match; this pairing is what links them.
     */
    public static void registerAxePool() { PooledActor.createPool(AxeBullet.class, BulletPools.axePool); }
    /**
     * batWavePool sizes SpearProjectile, not a bat class.
     */
    public static void registerBatWavePool() { PooledActor.createPool(SpearProjectile.class, BulletPools.batWavePool); }
    public static void registerBeeNeedlePool() { PooledActor.createPool(BeeNeedleProjectile.class, BulletPools.beeNeedlePool); }
    /**
     * boarBombPool sizes AngledShot.
     */
    public static void registerBoarBombPool() { PooledActor.createPool(AngledShot.class, BulletPools.boarBombPool); }
    public static void registerBoarRockPool() { PooledActor.createPool(BoarRockProjectile.class, BulletPools.boarRockPool); }
    public static void registerBolaPool() { PooledActor.createPool(BolasBullet.class, BulletPools.bolaPool); }
    public static void registerBoomerangPool() { PooledActor.createPool(BoomerangBullet.class, BulletPools.boomerangPool); }
    public static void registerCrabBulletPool() { PooledActor.createPool(CrabBullet.class, BulletPools.crabBulletPool); }
    public static void registerDolphinWavePool() { PooledActor.createPool(DolphinWave.class, BulletPools.dolphinWavePool); }
    public static void registerEagleFirePool() { PooledActor.createPool(EagleFire.class, BulletPools.eagleFirePool); }
    public static void registerFeatherPool() { PooledActor.createPool(FeatherBullet.class, BulletPools.featherPool); }
    public static void registerFireAxePool() { PooledActor.createPool(FireAxeBullet.class, BulletPools.fireAxePool); }
    public static void registerFireStonePool() { PooledActor.createPool(FireStoneBullet.class, BulletPools.fireStonePool); }
    public static void registerGiantCrabRockPool() { PooledActor.createPool(CrabRockAttack.class, BulletPools.giantCrabRockPool); }
    public static void registerGiantScorpionWavePool() { PooledActor.createPool(ScorpionWave.class, BulletPools.giantScorpionWavePool); }
    public static void registerGorillaBananaPool() { PooledActor.createPool(GorillaBanana.class, BulletPools.gorillaBananaPool); }
    public static void registerIceAxePool() { PooledActor.createPool(IceAxe.class, BulletPools.iceAxePool); }
    public static void registerIceBallPool() { PooledActor.createPool(IceBall.class, BulletPools.iceBallPool); }
    public static void registerIceStonePool() { PooledActor.createPool(IceStone.class, BulletPools.iceStonePool); }
    public static void registerMonkeyCoconutPool() { PooledActor.createPool(CoconutBullet.class, BulletPools.monkeyCoconutPool); }
    /**
     * mummyBulletPool sizes GorillaBananaFlight, while mummyFormationBulletPool (next line) sizes
     * MummyBullet.
     */
    public static void registerMummyBulletPool() { PooledActor.createPool(GorillaBananaFlight.class, BulletPools.mummyBulletPool); }
    public static void registerMummyFormationBulletPool() { PooledActor.createPool(MummyBullet.class, BulletPools.mummyFormationBulletPool); }
    public static void registerMummyLaserPool() { PooledActor.createPool(MummyLaser.class, BulletPools.mummyLaserPool); }
    public static void registerPlantBulletPool() { PooledActor.createPool(PlantBullet.class, BulletPools.plantBulletPool); }
    public static void registerPoisonGasPool() { PooledActor.createPool(PoisonGas.class, BulletPools.poisonGasPool); }
    public static void registerRhinoGroundWavePool() { PooledActor.createPool(RhinoWave.class, BulletPools.rhinoGroundWavePool); }
    public static void registerSeagullFishPool() { PooledActor.createPool(SeagullFish.class, BulletPools.seagullFishPool); }
    public static void registerSnakePoisonPool() { PooledActor.createPool(SnakePoison.class, BulletPools.snakePoisonPool); }
    public static void registerSniperMarkerMissilePool() { PooledActor.createPool(SniperMissile.class, BulletPools.sniperMarkerMissilePool); }
    public static void registerSpaceGrabberPool() { PooledActor.createPool(SpaceGrabber.class, BulletPools.spaceGrabberPool); }
    public static void registerSpearPool() { PooledActor.createPool(Spear.class, BulletPools.spearPool); }
    public static void registerSpikyBombPool() { PooledActor.createPool(SpikyBomb.class, BulletPools.spikyBombPool); }
    public static void registerSpikyBulletPool() { PooledActor.createPool(SpikyBullet.class, BulletPools.spikyBulletPool); }
    public static void registerStonePool() { PooledActor.createPool(Stone.class, BulletPools.stonePool); }
    public static void registerWhiteMonkeyStaffPool() { PooledActor.createPool(StaffProjectile.class, BulletPools.whiteMonkeyStaffPool); }

    // --- per-frame update ---------------------------------------------------

    @Override
    public void onMessage(int messageId, Actor originEntity) {
        // The superclass handles the message first, then the shot reacts.
        super.onMessage(messageId, originEntity);
        switch (messageId) {
            // Ends the shot with no sender, but only when a shooter is set; otherwise the message
            // is ignored here.
            case 611:
                if (animationTarget == null) break;
                triggerAttack(null);
                break;
            // Ends the shot with the message origin as sender; an id 1 shot uses it to choose the
            // effect's scale and volume.
            case 602:
                triggerAttack(originEntity);
        }
    }

    @Override
    public void updateAnimation() {
        // Order matters: the subclass moves the shot first, so the collider test and the off-map
        // test see this frame's position.
        this.updateState();
        // The shift by the player's step comes before checkHitAt, so the collider test uses the
        // scrolled position.
        this.followPlayer();
        this.checkHitAt();
        this.skeleton2.unload();
        this.updateExtra();
        this.updateChild();
        this.checkIdleTarget();
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 offset) {
        // Skips the sprite and the overlay entirely; the renderer block below still runs.
        if (!this.frozen) {
            if (this.flagN) {
                SortedScene.addDrawable(1, this);
            } else {
                this.drawSprite(batch, offset);
            }
            this.drawOverlay(batch, offset);
        }
        // The renderer is drawn after the sprite, so it appears on top.
        if (this.renderer != null) {
            this.renderer.draw(batch, offset);
            if (Debug.debugOverlay) {
                this.renderer.drawDebugOverlay(batch, offset);
            }
        }
    }
    

    @Override
    public boolean canCollideWith(PooledActor other) {
        // Touching an actor of type 503 sets flagG before any hit handling.
        if (other.typeId == 503) {
            this.flagG = true;
        }
        // The subclass hook runs on every contact, before the renderer decides anything.
        this.onHit(other);
        boolean stop = true;
        // A visible other must have a renderer, which is dereferenced here. For an invisible
        // other, stop stays true, so the collision is always resolved.
        if (other.visible) {
            other.renderer.updateShadow();
            stop = other.renderer.onCollision(this.renderer);
            other.renderer.updateActor();
        }
        if (stop) {
            this.resolveCollision(other);
        }
        // Always false, whatever happened above.
        return false;
    }
    
    // --- helpers ---------------------------------------------------

    @Override
    public void onHitDamage(Actor sender, float dt) {
        // Damage is taken from the life value. Example: with 1.0 from applyParams, hits of 0.5
        // leave 0.5 and then 0.0, which ends the shot with the attacker as sender.
        this.velocityX -= dt;
        if (this.velocityX <= 0.0f) {
            this.triggerAttack(sender);
        }
    }

    public void resolveCollision(PooledActor other) {
        // A spent shot on either side (velocityX at or below 0) resolves nothing.
        if (this.velocityX <= 0.0f || other.velocityX <= 0.0f) return;
        // The other actor's values are saved before message 600, so the change it causes can be
        // measured.
        float ownVx = other.velocityX;
        float ownVy = other.velocityY;
        other.onMessage(600, this);
        // New values are clamped at 0. Example: before 1.0, after -0.4 → clamped to 0 → dx is 1.0.
        float projectileVy = other.velocityX < 0.0f ? 0.0f : other.velocityX;
        float projectileVy2 = other.velocityY < 0.0f ? 0.0f : other.velocityY;
        // A positive drop on either axis ends this shot through onCollisionPush.
        this.onCollisionPush(ownVx - projectileVy, ownVy - projectileVy2, other);
    }

    public void resetAttack() {
        // Cooling is cleared before the hook, so onStateChanged sees effects enabled again.
        this.cooling = false;
        this.onStateChanged(false);
    }

    public void triggerAttack(Actor sender) {
        // Zeroing first marks the shot as spent, so resolveCollision returns early for it
        // afterwards.
        this.velocityX = 0.0f;
        // An effect spawns only when not cooling and inside MapManager.paintRect. Id 1 passes
        // the sender on only when it is visible. onAttackReady and hiding always follow.
        if (!this.cooling && this.containsPoint(MapManager.paintRect)) {
            if (this.id != 1) {
                this.fireEffect();
            } else {
                this.spawnEffectAt(sender == null || !sender.visible ? null : sender);
            }
        }
        // Runs after any effect is spawned and before hiding, on every call.
        this.onAttackReady();
        this.setHidden(true);
    }

    public void onCollisionPush(float dx, float dy, PooledActor other) {
        // A drop on either axis is enough; negative or zero values on both axes do nothing.
        if (dx > 0.0f || dy > 0.0f) {
            this.triggerAttack(other);
        }
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        // Every rect counts as a hit.
        return true;
    }

    @Override
    public void initAfterLoad() {}

    @Override
    public void onLoadComplete() {}

    @Override
    public void onRemove() {
        // Message 607 is sent only when an hpBar exists; the actor is then always returned to the
        // pool.
        if (this.hpBar != null) {
            this.onMessage(607, this);
        }
        PooledActor.pool.release(this);
    }

    public static void onStart() {}

    @Override
    public void validate() {
        if (this.disposed) {
            return;
        }
        this.disposed = true;
        // Releases the shooter reference through its validate before nulling it, then does the
        // same for collisionGroup.
        if (this.animationTarget != null) {
            this.animationTarget.validate();
        }
        this.animationTarget = null;
        if (this.collisionGroup != null) {
            this.collisionGroup.validate();
        }
        this.collisionGroup = null;
        this.anchorPoint = null;
    }

    public void fireEffect() {
        // shotType wins. The effect uses the negated rotation and 40% of the alpha scale, e.g.
        // alpha scale 1.0 → 0.4.
        if (this.shotType != 0) {
            AdditiveVfx.obtainAtPoint(this.shotType, this.getAnchorPosition(), false, 1, -this.rotation, this.getAlphaScale() * 0.4f, false, this);
            return;
        }
        if (this.effect != null) {
            // A failing build is printed and swallowed, so triggerAttack still reaches
            // onAttackReady and hiding.
            try {
                ActorSpec.buildAt(this.effect, this.getAnchorPosition(), false, 1, 0.0f, this.getAlphaScale() * 0.4f, false, this, false, null);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void spawnEffectAt(Actor target) {
        // Only shotType is used here; an id 1 shot with only effect set spawns nothing.
        if (this.shotType != 0) {
            float scale = this.getAlphaScale() * 0.4f;
            // With no visible sender, the scale is halved (1.0 → 0.4 → 0.2) and the volume below
            // is forced to 0.
            if (target == null) {
                scale *= 0.5f;
            }
            Actor fx = AdditiveVfx.obtainAtPoint(this.shotType, this.getAnchorPosition(), false, 1, -this.rotation, scale, false, this);
            fx.volumeFactor = target == null ? 0.0f : fx.volumeFactor;
        }
    }

    public void applyParams(ActorParams params) {
        // value2 feeds both drawOrder and z.
        this.position.setXYZ(params.value0, params.value1, this.drawOrder = params.value2);
        this.rotation = params.value7;
        this.setScale(params.value5, params.value6);
        this.hitDamage = params.value12;
        // value3 and value4 are the per-frame step that checkHitAt and SteeringMath add to
        // position.
        this.previousPosition.setXY(params.value3, params.value4);
        // value11 is added to previousPosition.y on each stepScroll.
        this.alpha2 = params.value11;
        this.setHidden(false);
        // Restores full life (1.0) for a reused pooled shot.
        this.velocityX = 1.0f;
        this.accelerationX = 1.0f;
        this.animationTarget = params.animationTarget;
        // Runs after hitDamage is set above, so the boost applies to the new value instead of being
        // overwritten.
        this.applyDifficultyScale();
    }

    public void stepScroll() {
        // Example: step y 2.0, alpha2 0.5, depth 2.3 → 2.5, then capped to 2.3.
        this.previousPosition.y += this.alpha2;
        if (this.previousPosition.y > this.depth) {
            this.previousPosition.y = this.depth;
        }
    }

    public void loadShotType(GameObjectConfig properties) {
        String type = properties.bulletImpact;
        // A missing bulletImpact leaves shotType at whatever it was before.
        if (type != null) {
            this.shotType = AnalyticsTracker.parseShotType(type);
        }
    }

    public void checkIdleTarget() {
        // Ends shots outside MapManager.removeRect, except those that have a definition.
        if (!GeometryUtils.intersectsRect(this, MapManager.removeRect) && this.definition == null) {
            this.triggerAttack((Actor)null);
        }
    }

    // Ends the shot when its next position touches a blocking collider.
    public void checkHitAt() {
        // Tests the point one step ahead: position plus the per-frame step.
        float worldX = this.position.x + this.previousPosition.x;
        float worldY = this.position.y + this.previousPosition.y;
        // DEATH and VINES are always in the mask. Id 1 adds FLAG_IGNORE_BULLETS, id 2 adds
        // FLAG_IGNORE_ENEMY_BULLETS, and any other id adds neither.
        int hitMask = Collider.FLAG_DEATH | Collider.FLAG_VINES;
        if (this.id == 1) {
            hitMask |= Collider.FLAG_IGNORE_BULLETS;
        } else if (this.id == 2) {
            hitMask |= Collider.FLAG_IGNORE_ENEMY_BULLETS;
        }
        if (MapManager.getInstance().findColliderByMask(worldX, worldY, hitMask) != null) {
            this.triggerAttack(null);
        }
    }

    public boolean isAnimationReady() {
        // Requires animationTarget to be set; a null one throws NullPointerException. True once the
        // owner's body is dead (an enemy's ready flag stays set from its start, so it can't end a shot).
        return this.animationTarget.physicsBody != null && this.animationTarget.physicsBody.isDead();
    }

    public void updateChild() {
        // Keeps the renderer in step after each frame's changes.
        if (this.renderer != null) {
            this.renderer.updateActor();
        }
    }

    public Vec3 getAnchorPosition() {
        // Returns the live position object, so callers that mutate it move the shot. With an
        // anchor, a new Vec3 is allocated on each call.
        if (this.anchorPoint == null) {
            return this.position;
        }
        return new Vec3(this.anchorPoint.n(), this.anchorPoint.o());
    }

    public void followPlayer() {
        // Does nothing when no VelocityEntity instance exists.
        if (VelocityEntity.getInstance() != null) {
            this.position.x += VelocityEntity.getInstance().previousPosition.x;
            this.position.y += VelocityEntity.getInstance().previousPosition.y;
        }
    }

    public final void applyDifficultyScale() {
        // Only id 1, and only with Debug.debugBoost: a hitDamage of 5 becomes 50.
        if (this.id == 1 && Debug.debugBoost) {
            this.hitDamage *= 10.0f;
        }
    }

    /**
     * Called from canCollideWith on every contact.
     */
    public abstract void onHit(PooledActor other);

    /**
     * Called by triggerAttack each time the shot ends, before it is hidden.
     */
    public abstract void onAttackReady();

    public void updateExtra() {}

    /**
     * Runs first in each updateAnimation.
     */
    public abstract void updateState();

    public void onReset() {}

    /**
     * Called only when the shot is neither frozen nor queued with flagN.
     */
    public abstract void drawSprite(e.b.a.u.r.e_2 batch, Vec3 offset);

    public void drawOverlay(e.b.a.u.r.e_2 batch, Vec3 offset) {}

    /**
     * resetAttack calls it with false.
     */
    public void onStateChanged(boolean busy) {}
}
