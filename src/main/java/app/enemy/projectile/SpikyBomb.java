/*
 * Pooled enemy bomb that moves by a per-step velocity, bounces on ground colliders a few times,
 * then detonates when its fuse runs out. spawn takes an instance from the shared pool, resets it
 * through initialize and only then registers it with the map. visible2 serves as the on-ground
 * flag: snapToGround sets it, while updateState and updateShadow read it. The fuse and the explode
 * animation start on the first update that finds the bomb grounded. A grounded bomb can also
 * become the child of the moving platform it landed on.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.collider.Collider;
import app.collider.Layers;
import app.debug.Debug;
import app.decoration.polygon.MovingDecoPolygon;
import app.core.AnimationController;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import e.b.a.u.r.e_2;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import game.core.PooledActor;

public class SpikyBomb extends ActorBase {
    public int idleAnimId;
    public int explodeAnimId;
    /**
     * Bounces still allowed; initialize sets 2 and the test bounceCount >= 0 passes at 2, 1 and 0,
     * so there are at most three bounces.
     */
    public int bounceCount;
    /**
     * Re-entry guard for validate: a nested call made while super.validate runs returns at once.
     */
    public boolean inUpdate = false;
    /**
     * Stopped by initialize and started only on ground contact; its expiry makes updateState
     * trigger the attack.
     */
    public Timer fuseTimer;

    public SpikyBomb() {
        super(1320, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new Layers(this.skeleton2.hud.skeleton, this);
        // Five seconds is only the construction value; initialize replaces it with the fuseTime
        // passed to spawn.
        fuseTimer = new Timer(5.00f);
    }

    public static SpikyBomb spawn(ActorParams params, float fuseTime) {
        SpikyBomb instance = (SpikyBomb) PooledActor.pool.obtain(SpikyBomb.class);
        // Returns null when the pool has no free instance, so callers must check the result.
        if (instance == null) {
            Debug.log("SPIKY_BOMB POOL IS EMPTY", (short) 2);
            return null;
        }
        // initialize runs before the map registration, so a reused instance is never listed with
        // state left over from its last use.
        instance.initialize(params, fuseTime);
        EntityCreatorJA3.addToList(MapManager.getInstance(), instance, instance.name);
        return instance;
    }

    // The shadow is shown only while the bomb rests on the ground.
    public final void updateShadow() {
        if (this.visible2) {
            this.skeleton2.hud.skeleton.setAttachment("shadow", "shadow");
        } else {
            this.skeleton2.hud.skeleton.setAttachment("shadow", null);
        }
    }

    @Override
    public void validate() {
        // A nested validate during super.validate returns immediately, which stops infinite
        // recursion.
        if (this.inUpdate) return;
        this.inUpdate = true;
        super.validate();
        this.inUpdate = false;
    }

    //====================================================================
    // ANIMATION
    //====================================================================

    @Override
    public void onAnimationEnd(int animId) {
    }

    @Override
    public void onEvent(int eventId, float value, String message) {
    }

    @Override
    public void drawSprite(e_2 spriteBatch, Vec3 cameraDrawXY) {
        AnimationController.applyWithMode(spriteBatch, this.skeleton2.hud.skeleton, cameraDrawXY);
    }

    //====================================================================
    // EVENTS
    //====================================================================

    @Override
    public void onHit(PooledActor actor) {
    }

    @Override
    public void onAttackReady() {
    }

    @Override
    public void fireEffect() {
        // The explosion sits at the bomb's x and at the renderer's bottom edge, not at its centre.
        Vfx.spawnSimple(Vfx.explosiveExplosionBig, this.position.x,
                this.renderer.getBottom(), false, 1, this);
    }

    @Override
    public void checkHitAt() {
        // Ground checks for this bomb go through snapToGround, which updates visible2 before the
        // next updateState reads it.
        snapToGround();
    }

    //====================================================================
    // PHYSICS
    //====================================================================

    @Override
    public void updateState() {
        stepScroll();

        // previousPosition holds the velocity per update, not a past position.
        this.position.x += this.previousPosition.x;
        this.position.y += this.previousPosition.y;

        if (this.visible2) {
            // Bounces only while the count allows and the bomb still moves sideways; from
            // bounceCount 2 the count goes 2 to 1, 1 to 0, 0 to -1 and then stops.
            if (this.bounceCount >= 0 && this.previousPosition.x != 0) {
                this.bounceCount--;
                // Negative y is upward, since snapToGround treats y plus half the height as the
                // bottom edge.
                this.previousPosition.y = -3.375f;
                // After a bounce, horizontal speed is half of baseHeight no matter how fast the
                // bomb arrived; if baseHeight is 0, this also ends further bounces.
                this.previousPosition.x = this.baseHeight * 0.5f;
            } else {
                // With the bounces used up or no sideways motion left, the bomb comes to rest.
                this.previousPosition.reset();
            }

            // While the timer runs this branch is skipped, so the fuse is armed on the first
            // grounded update and is not reset by later ones.
            if (!this.fuseTimer.isRunning()) {
                this.skeleton2.setState(explodeAnimId, false, -1);
                this.fuseTimer.restart();
            }
        }

        // The test sits outside the grounded branch, so a bomb that leaves the ground after its
        // fuse started still goes off.
        if (this.fuseTimer.isExpired()) this.triggerAttack(null); // explode now
        // The bomb fades in by 0.04 per update, so from alpha 0 it reaches 1 after 25 updates.
        if (this.getAlphaScale() < 1.0f) this.setAlphaScale(this.getAlphaScale() + 0.04f);
        updateShadow();
    }

    //====================================================================
    // UTILITY
    //====================================================================

    // Rests the bomb on the collider below it; without one it stays airborne.
    public final void snapToGround() {
        // The bomb probes the point under its bottom edge, shifted by this step's vertical
        // velocity, so it finds ground it is about to cross.
        float col = this.position.x;
        float row = this.position.y + renderer.getHeight() / 2f
                + this.previousPosition.y;

        int drop = Collider.FLAG_DEATH | Collider.FLAG_VINES
                | Collider.FLAG_IGNORE_ENEMY_BULLETS;
        Collider ground = MapManager.getInstance()
                .findColliderByMask(col, row, drop);
        // With no collider below, the bomb is marked airborne, so updateState skips bouncing and
        // updateShadow clears the shadow.
        if (ground == null) {
            this.visible2 = false;
            return;
        }

        // The collider can cross this x more than once; the crossing nearest the probe row is
        // taken as the surface.
        float[] intersections = ground.getIntersectionsAtX(this.position.x, row);
        float groundY = GeometryUtils.nearestValue(intersections, row);

        // Places the bomb so its bottom edge rests exactly on that surface.
        this.position.y = groundY - renderer.getHeight() / 2f;
        this.visible2 = true;

        this.attachToTarget(ground);
    }

    public final void attachToTarget(Collider c) {
        // The entity is looked up by the collider's belongsTo tag. Only a MovingDecoPolygon with
        // typeId 9991 adopts the bomb; any other owner or a missing entry leaves it unattached.
        String tag = c.colliderProperties.get("belongsTo");
        Object owner = MapManager.entityMap.get(tag);
        Actor e = owner instanceof MovingDecoPolygon ? (MovingDecoPolygon) owner : null;
        if (e != null && e.typeId == 9991) {
            e.addChild(this);
        }
    }

    public void initialize(ActorParams params, float fuseTime) {

        // Params are applied first, so the settings below override anything they set.
        this.applyParams(params);

        this.loadAnimIds();
        this.skeleton2.setState(this.idleAnimId, false, -1);
        this.renderer.setLayer("enemyBulletNonDestroyable");

        this.depth = 8f;
        // The bomb starts airborne and stays so until snapToGround finds ground.
        this.visible2 = false;
        this.velocityX = 9999.0f;

        this.updateBounds();

        // Rearms the bounces and the fuse for a reused instance; the timer is stopped so that it
        // starts only on ground contact.
        this.bounceCount = 2;
        this.fuseTimer.stop();
        this.fuseTimer.setSeconds(fuseTime);
    }

    public final void loadAnimIds() {
        Ids.ProjectileStats cfg = null;
        idleAnimId = cfg.spikyBombIdle;
        explodeAnimId = cfg.spikyBombExplode;
    }

    @Override
    public void onRemove() {
        followSmooth();
        super.onRemove();
    }
}
