package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import e.b.a.u.r.e_2;

import app.BitmapCacher;
import app.SoundManager;
import app.VFX;
import game.assets.Ids.SoundIds;
import app.debug.Debug;
import app.enemy.FlyingEnemyProjectile;
import app.enemy.ProjectileData;
import game.core.Actor2;
import game.core.Vec3;
import app.engine.PolygonMap;
import app.engine.SkeletonAnimation;
import app.collider.Layers;
import app.core.AnalyticsTracker;
import app.platform.SkeletonDrawer;

/**
 * Projectile that spins at a rate proportional to speedFactor.
 */
public class CrabProjectile extends FlyingEnemyProjectile {

    public float rotationSpeed;
    /**
     * The skeleton2 id is resolved once per instance.
     */
    public final int crabAnimation = AnalyticsTracker.stringToId("enemyCrab");

    public CrabProjectile() {
        super(1313, 2);
        skeleton2 = new SkeletonAnimation(this, BitmapCacher.enemyBulletSkeleton);
        renderer = new Layers(skeleton2.hud.skeleton, this);
    }

    public static CrabProjectile create(ProjectileData data) {
        CrabProjectile projectile = (CrabProjectile) Actor2.pool.obtain(CrabProjectile.class);
        if (projectile == null) {
            Debug.print("CRAB BULLET POOL IS EMPTY", (short) 2);
        } else {
            projectile.init(data);
            EntityCreatorJA3.addToList(PolygonMap.getInstance(), projectile, projectile.name);
        }
        return projectile;
    }

    @Override
    public void paintBullet(e_2 batch, Vec3 offset) {
        SkeletonDrawer.draw(batch, skeleton2.hud.skeleton, offset);
    }

    @Override
    public void spawnDestroyEffect() {
        // Impact effect at position, plus the crab bullet sound.
        VFX.createEffect(VFX.CRAB_BULLET_IMPACT, position, false, 1, this);
        SoundManager.play(SoundIds.CRAB_BULLET, false);
    }

    @Override
    public void updateBullet() {
        rotation += rotationSpeed;
        applyRotation();
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    public void init(ProjectileData data) {
        skeleton2.hud.skeleton.setToSetupPose();
        skeleton2.setAnimation(crabAnimation, false, -1);
        // Flip reads data.velocityX directly, so it does not depend on initialize having set
        // velocity. It flips when moving right.
        skeleton2.hud.skeleton.setFlipX(data.velocityX > 0.0F);
        renderer.setCollisionTag("enemyBulletNonDestroyable");
        initialize(data);
        velocityX = 5.0F;
        updateObjectBounds();
        // Uses speedFactor as it stands after initialize. For example, 1.5 gives 15 added to
        // rotation each frame.
        rotationSpeed = speedFactor * 10;
    }

    @Override
    public void animationStateComplete(int state) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void animationEvent(int eventId, float value, String eventName) {
    }

    @Override
    public void onHitObject(Actor2 gameObject) {
    }
}
