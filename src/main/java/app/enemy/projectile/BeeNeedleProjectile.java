package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import e.b.a.u.r.e_2;

import app.BitmapCacher;
import game.assets.Ids.EnemyBulletConstants;
import app.debug.Debug;
import app.enemy.FlyingEnemyProjectile;
import app.enemy.ProjectileData;
import game.core.Actor2;
import game.core.Vec3;
import app.engine.PolygonMap;
import app.engine.SkeletonAnimation;
import app.collider.Layers;
import app.platform.SkeletonDrawer;

/**
 * Needle that flies in a straight line at constant velocity, with no rotation or gravity.
 */
public class BeeNeedleProjectile extends FlyingEnemyProjectile {

    public BeeNeedleProjectile() {
        super(1305, 2);
        skeleton2 = new SkeletonAnimation(this, BitmapCacher.enemyBulletSkeleton);
        renderer = new Layers(skeleton2.hud.skeleton, this);
    }

    /**
     * Returns null after logging when the pool is empty. Callers must handle that.
     */
    public static BeeNeedleProjectile create(ProjectileData data) {
        BeeNeedleProjectile projectile = (BeeNeedleProjectile) Actor2.pool.obtain(BeeNeedleProjectile.class);
        if (projectile == null) {
            Debug.print("BEE NEEDLE POOL IS EMPTY", (short) 2);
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
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    public void init(ProjectileData data) {
        skeleton2.hud.skeleton.setToSetupPose();
        skeleton2.setAnimation(EnemyBulletConstants.BEE_NEEDLE, false, -1);
        // Always flipped, whatever the direction of travel.
        skeleton2.hud.skeleton.setFlipX(true);
        renderer.setCollisionTag("enemyBulletNonDestroyable");
        initialize(data);
        // Bounds are refreshed after initialize so they match the spawn position and scale it set.
        updateObjectBounds();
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
