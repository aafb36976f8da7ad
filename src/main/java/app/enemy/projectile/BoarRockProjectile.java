/*
 * Fires an enemy rock that moves by a per-frame velocity and bounces off walls. checkHitAt probes
 * the map for colliders flagged death or vines. A horizontal hit reverses the x velocity until
 * maxBounces is used up, and then triggerAttack ends the rock. A hit only on the diagonal probe
 * restores the y velocity saved at init. The saved velocity is a pooled Vec3 that validate hands
 * back to the pool, with a flag guarding against re-entry.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import e.b.a.u.r.e_2;

import game.assets.GameAssets;
import game.assets.Ids.EnemyBulletConstants;
import app.debug.Debug;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import game.core.PooledActor;
import game.core.Actor;
import game.core.Vec3;
import game.core.MapManager;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import app.collider.Collider;
import app.collider.Layers;
import app.core.AnimationController;

public class BoarRockProjectile extends ActorBase {

    /**
     * Limit on x reversals before the rock is ended.
     */
    public int maxBounces;
    /**
     * Reset to 0 by init, then raised once per wall bounce.
     */
    public int bounceCount;
    /**
     * Set while validate runs, so a nested call back into validate returns at once instead of
     * deallocating twice.
     */
    public boolean isDeallocating = false;
    /**
     * Copy of the velocity taken at init; checkHitAt reads its y after a vertical-only hit.
     */
    public Vec3 initialVelocity;

    public BoarRockProjectile() {
        super(1304, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        initialVelocity = new Vec3();
    }

    public static BoarRockProjectile spawn(ActorParams data) {
        BoarRockProjectile projectile = (BoarRockProjectile) PooledActor.pool.obtain(BoarRockProjectile.class);
        if (projectile == null) {
            Debug.log("BOAR ROCK POOL IS EMPTY", (short) 2);
        } else {
            projectile.init(data);
            EntityCreatorJA3.addToList(MapManager.getInstance(), projectile, projectile.name);
        }
        return projectile;
    }

    @Override
    public void validate() {
        if (isDeallocating) {
            return;
        }
        isDeallocating = true;
        Vec3 point = initialVelocity;
        if (point != null) {
            point.deallocate();
        }
        // Cleared so that a later validate does not deallocate the same vector again.
        initialVelocity = null;
        super.validate();
        isDeallocating = false;
    }

    @Override
    public void drawSprite(e_2 batch, Vec3 offset) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, offset);
    }

    @Override
    public void checkIdleTarget() {
        Actor parent = animationTarget.parent;
        // For any other parent type, the base class's idle-target check applies.
        if (parent.typeId != 8999) {
            super.checkIdleTarget();
        } else {
            // Inside a parent with ID 8999 the rock lives until it leaves both the parent and the screen
            if (!GeometryUtils.containsPoint(parent, position.x, position.y) && !GeometryUtils.intersectsRect(this, MapManager.removeRect)) {
                triggerAttack(null);
            }
        }
    }

    @Override
    public void checkHitAt() {
        float velocityX = previousPosition.x;
        // The probe x is the velocity plus startX when moving left, or plus targetX otherwise; for
        // example, velocity -3 with startX 100 probes x 97.
        float edgeX = velocityX < 0.0F ? startX : targetX;
        float velocityY = previousPosition.y;
        float edgeY = velocityY < 0.0F ? startY : targetY;
        float nextX = velocityX + edgeX;
        float nextY = velocityY + edgeY;
        MapManager map = MapManager.getInstance();
        float currentY = position.y;
        int solidMask = Collider.FLAG_DEATH;
        int wallMask = Collider.FLAG_VINES;
        // The first probe keeps the current y, so it detects purely horizontal contact.
        if (map.findColliderByMask(nextX, currentY, solidMask | wallMask) != null) {
            // Bounce off walls until the bounce limit is reached
            if (bounceCount < maxBounces) {
                bounceCount++;
                // The bounce mirrors only x; for example 4 becomes -4 while y is unchanged.
                previousPosition.x = -previousPosition.x;
            } else {
                // Once bounceCount equals maxBounces the next wall contact ends the rock; with
                // maxBounces 2, the third contact triggers this.
                triggerAttack(null);
            }
        } else if (MapManager.getInstance().findColliderByMask(nextX, nextY, solidMask | wallMask) != null) {
            // This is reached only when the horizontal probe was clear but the diagonal one hit.
            previousPosition.y = initialVelocity.y;
        }
    }

    @Override
    public void updateState() {
        skeleton2.unload();
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    public void init(ActorParams data) {
        skeleton2.hud.skeleton.setToSetupPose();
        skeleton2.setState(EnemyBulletConstants.BOAR_ROCK, false, -1);
        renderer.setCollisionTag("enemyBulletNonDestroyable");
        applyParams(data);
        // This must follow applyParams because it reads the velocity those parameters set; a
        // leftward rock is mirrored.
        skeleton2.hud.skeleton.setFlipX(previousPosition.x < 0.0F);
        animationTarget = data.animationTarget;
        velocityX = 8.0F;
        // Copied after applyParams so the saved value is this spawn's velocity and not a previous
        // one.
        initialVelocity.set(previousPosition);
        bounceCount = 0;
        updateBounds();
    }

    @Override
    public void onAnimationEnd(int state) {
    }

    @Override
    public void onAttackReady() {
    }

    @Override
    public void onEvent(int eventId, float value, String eventName) {
    }

    @Override
    public void onHit(PooledActor gameObject) {
    }
}
