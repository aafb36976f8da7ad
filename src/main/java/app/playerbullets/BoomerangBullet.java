/*
 * Player boomerang that flies along a cubic Bezier curve, sampled at elapsed, which grows by the
 * config speed on every update. launch stores the start point in particles and builds the two
 * control points and the end point from the config range, the hero's facing and the hero's jump
 * state. Once the boomerang is half its range out it moves to the boomerang layer.
 * resolveCollision records the uid of each actor it hits, and onAttackReady clears that list. A
 * typeId 11 actor collects it back into the inventory.
 */
package app.playerbullets;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.collider.Layers;
import app.core.AnimationController;
import collections.ObjectList;
import app.debug.Debug;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.game.progress.Inventory;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.LightingManager;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Vec3;

/**
 * Flies along a cubic Bezier curve out in front of the hero and back to
 * the launch point; each target is hit at most once per throw.
 */
public class BoomerangBullet extends ActorBase {
    public static GameObjectConfig boomerangConfig;
    /**
     * Set once the bullet is half its range from the start, so the layer changes only once per
     * throw.
     */
    public boolean reachedMax;
    public boolean inUpdate = false;

    /**
     * The curve parameter t: 0 at launch, and at 1 the path is back at the start point.
     */
    public float elapsed = 0.0f;

    /**
     * The curve points are allocated once and refilled by every launch.
     */
    public Vec3 controlPoint1;
    public Vec3 controlPoint2;
    public Vec3 endPoint;

    public ObjectList<Integer> hitTargets;

    public BoomerangBullet() {
        super(906, 1);

        this.loadConfig();

        // Boomerang assets must be loaded before the skeleton is built from them.
        GameAssets.loadBoomerang();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.boomerang);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);

        // Holds the launch point, which is p0 of the curve.
        this.particles = new Vec3();
        this.controlPoint1 = new Vec3();
        this.controlPoint2 = new Vec3();
        this.endPoint = new Vec3();

        this.hitTargets = new ObjectList<>();
    }

    public static void onStart() {
        boomerangConfig = null;
    }

    public static void disposePools() {
        if (boomerangConfig != null) boomerangConfig.dispose();
        boomerangConfig = null;
    }

    public static BoomerangBullet spawn(ActorParams params) {
        BoomerangBullet instance = (BoomerangBullet) PooledActor.pool.obtain(BoomerangBullet.class);
        if (instance == null) {
            // Returns null when the pool is empty; callers must check.
            Debug.log("BOOMERANG POOL IS EMPTY", (short) 2);
            return null;
        }

        instance.launch(params);
        LightingManager.enableLight(instance);
        EntityCreatorJA3.addToList(MapManager.getInstance(), instance, instance.name);
        return instance;
    }

    @Override
    public void onAnimationEnd(int animId) {
    }

    @Override
    public void onEvent(int eventId, float value, String message) {
    }

    @Override
    public void triggerAttack(Actor target) {
        // A missing or hidden target goes to the base attack; a visible target only gets the
        // impact effect and sound, and the base attack is not called.
        if (target == null || !target.visible) {
            super.triggerAttack(target);
            return;
        }
        this.spawnEffectAt(target);
    }

    @Override
    public void onAttackReady() {
        // Clearing the uids lets the next throw hit the same actors again.
        this.hitTargets.clear();
        LightingManager.disableLight(this);
    }

    @Override
    public void onHit(PooledActor actor) {
        // A typeId 11 actor cools the boomerang, triggers its attack and adds one boomerang
        // through Inventory.addCapped.
        if (actor.typeId == 11) {
            this.cooling = true;
            this.triggerAttack(actor);
            Inventory.addCapped("boomerang", 1);
        }
    }

    //====================================================================
    // UPDATE
    //====================================================================

    @Override
    public void validate() {
        // A nested validate during the cleanup below returns at once.
        if (this.inUpdate) return;
        this.inUpdate = true;

        // Release the curve points before the base class cleans up.
        if (this.controlPoint1 != null) this.controlPoint1.release();
        // Each point is nulled after release so that a second validate does not release it again.
        this.controlPoint1 = null;
        if (this.controlPoint2 != null) this.controlPoint2.release();
        this.controlPoint2 = null;
        if (this.endPoint != null) this.endPoint.release();
        this.endPoint = null;

        super.validate();
        this.inUpdate = false;
    }

    //====================================================================
    // SPRITE
    //====================================================================
    @Override
    public void drawSprite(e_2 spriteBatch, Vec3 cameraDrawXY) {
        AnimationController.applyWithMode(spriteBatch, this.skeleton2.hud.skeleton, cameraDrawXY);
    }

    @Override
    public void spawnEffectAt(Actor target) {
        if (target != null) {
            SoundBank.play(Ids.InputIds.hitSound, this.volumeFactor, false);
            Vfx.spawnAtLocation(Vfx.stoneImpact, this.position, false, 1, 0.0f, 1.0f, this);
        } else {
            Vfx.spawnAtLocation(Vfx.stoneImpact, this.position, false, 1, 0.0f, 0.5f, this);
        }
    }

    @Override
    public void resolveCollision(PooledActor actor2) {
        if (this.hitTargets.contains(actor2.uid)) return;
        this.hitTargets.add(actor2.uid);
        super.resolveCollision(actor2);
    }

    @Override
    public void updateState() {
        // The point on the curve at the current elapsed becomes the position.
        this.position.set(this.bezierPoint(this.particles, this.controlPoint1, this.controlPoint2, this.endPoint, this.elapsed));
        // elapsed advances after sampling, so the first update draws the launch point at t = 0.
        this.elapsed += this.currentSpeed;

        // After launch, offsetX holds the plain config range. With a range of 400, the layer
        // switches once the bullet is 200 units out horizontally.
        if (!this.reachedMax && Math.abs(this.particles.x - this.position.x) >= this.offsetX * 0.5f) {
            this.reachedMax = true;
            this.renderer.setLayer("boomerang");
        }
    }

    /**
     * Cubic Bezier in Bernstein form, B(t) = u³p0 + 3u²t·p1 + 3ut²·p2 + t³p3 with u = 1 - t; at t
     * = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125. Only x and y are computed, and each
     * call returns a new Vec3.
     */
    public final Vec3 bezierPoint(Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3, float t) {
        float u = 1 - t;
        float uu = u * u;
        float uuu = uu * u;
        float tt = t * t;
        float ttt = tt * t;

        float pointX = uuu * p0.x + 3 * uu * t * p1.x + 3 * u * tt * p2.x + ttt * p3.x;
        float pointY = uuu * p0.y + 3 * uu * t * p1.y + 3 * u * tt * p2.y + ttt * p3.y;
        return new Vec3(pointX, pointY);
    }

    public void launch(ActorParams params) {
        this.skeleton2.setState(Ids.ProjectileStats.boomerang, false, -1);
        this.skeleton2.unload();
        this.skeleton2.hud.skeleton.setFlipX(true);
        this.renderer.setLayer("playerBullet");

        this.applyParams(params);

        this.hitDamage = boomerangConfig.damage;
        // readStats runs after applyParams, so the config range, hp and speed override the params.
        this.readStats();
        this.updateBounds();

        this.particles.set(this.position);
        // For now offsetX becomes the turn-around x, the start x plus the range times the facing;
        // for example, 100 + 400 × -1 = -300.
        this.offsetX = this.particles.x + this.offsetX * GameplayScreen.hero.baseWidth;
        this.reachedMax = false;
        this.elapsed = 0.0f;

        // While the hero is in the maxJumpAllowed state, the vertical offsets of the control
        // points change sign.
        float upwardTweak = GameplayScreen.hero.state == PlayerEntity.maxJumpAllowed ? -1.0f : 1.0f;
        // Both control points sit at the turn-around x, at start y + 100 and start y - 300, with
        // the signs reversed when upwardTweak is -1.
        this.controlPoint1.setXY(this.offsetX, this.particles.y + upwardTweak * 100);
        this.controlPoint2.setXY(this.offsetX, this.particles.y - upwardTweak * 300);
        // The end point equals the start point, so the curve closes back at the throw position.
        this.endPoint.setXY(this.particles.x, this.particles.y);
        // offsetX goes back to the plain range, which the half-range test in updateState relies
        // on.
        this.offsetX = boomerangConfig.range;
        this.cooling = false;
    }

    public final void loadConfig() {
        if (boomerangConfig != null) return;
        boomerangConfig = new GameObjectConfig("Configs\\GameObjects\\Bullets\\PlayerBullets\\boomerang.csv");
    }

    public final void readStats() {
        this.offsetX = boomerangConfig.range;
        this.velocityX = boomerangConfig.hp;
        this.accelerationX = boomerangConfig.hp;
        this.currentSpeed = boomerangConfig.speed;
    }
}
