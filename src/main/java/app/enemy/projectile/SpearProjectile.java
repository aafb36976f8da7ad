package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import e.b.a.u.r.e_2;

import app.BitmapCacher;
import game.assets.Ids.GameConstants;
import app.debug.Debug;
import app.enemy.FlyingEnemyProjectile;
import app.enemy.ProjectileData;
import game.core.Actor2;
import game.core.Actor2;
import game.core.Vec3;
import app.engine.PolygonMap;
import app.engine.SkeletonAnimation;
import game.core.GeometryUtils;
import app.collider.AdBanner;
import app.platform.SkeletonDrawer;

/**
 * Spear that turns to face its direction of travel and grows toward a size tied to its owner's
 * speed.
 */
public class SpearProjectile extends FlyingEnemyProjectile {

    public SpearProjectile() {
        super(1311, 2);
        skeleton2 = new SkeletonAnimation(this, BitmapCacher.spearSkeleton);
        renderer = new AdBanner(skeleton2.hud.skeleton);
    }

    /**
     * Returns null after logging when the pool is empty. Only an obtained spear is initialised and
     * added.
     */
    public static SpearProjectile create(ProjectileData data) {
        SpearProjectile projectile = (SpearProjectile) Actor2.pool.obtain(SpearProjectile.class);
        if (projectile == null) {
            Debug.print("SPEAR POOL IS EMPTY", (short) 2);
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
    public void updateBullet() {
        // The angle comes from the velocity with the x component negated.
        rotation = GeometryUtils.atanDegrees(previousPosition.y / -previousPosition.x);
        // Each frame the scale moves 1% of the way toward speedFactor * 4. For example, with
        // speedFactor 1 and scale 1, the target is 4 and the next scale is 1.03.
        setScale(GeometryUtils.lerp(getScale(), speedFactor * 4.0F, 0.01F));
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    public void init(ProjectileData data) {
        skeleton2.hud.skeleton.setToSetupPose();
        hitEffect = data.hitEffect;
        int animationId = data.animationId;
        // An animationId of 0 selects the default spear skeleton2.
        int id = animationId == 0 ? GameConstants.SPEAR_ANIMATION : animationId;
        skeleton2.setAnimation(id, false, -1);
        renderer.setCollisionTag("enemyBulletNonDestroyable");
        initialize(data);
        // shooter must be set before the reads below. Both shooter and its linkedEntity must be
        // non-null.
        shooter = data.shooter;
        updateObjectBounds();
        Actor2 owner = shooter;
        speedFactor = owner.linkedEntity.speedFactor;
        // Drawn one layer above its owner.
        drawOrder = owner.drawOrder + 1.0F;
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
