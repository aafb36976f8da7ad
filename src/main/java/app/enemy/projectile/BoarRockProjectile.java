package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import e.b.a.u.r.e_2;

import app.BitmapCacher;
import game.assets.Ids.EnemyBulletConstants;
import app.debug.Debug;
import app.enemy.FlyingEnemyProjectile;
import app.enemy.ProjectileData;
import game.core.Actor2;
import game.core.Actor2;
import game.core.Vec3;
import app.engine.PolygonMap;
import app.engine.SkeletonAnimation;
import game.core.GeometryUtils;
import app.collider.Collider;
import app.collider.Layers;
import app.platform.SkeletonDrawer;

/**
 * Rock that bounces off walls up to maxBounces times. It restores its launch vertical speed
 * whenever it meets ground ahead.
 */
public class BoarRockProjectile extends FlyingEnemyProjectile {

    public int maxBounces;
    public int bounceCount;
    public boolean isDeallocating = false;
    public Vec3 initialVelocity;

    public BoarRockProjectile() {
        super(1304, 2);
        skeleton2 = new SkeletonAnimation(this, BitmapCacher.enemyBulletSkeleton);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        initialVelocity = new Vec3();
    }

    /**
     * Returns null after logging when the pool is empty. Only an obtained rock is initialised and
     * added.
     */
    public static BoarRockProjectile create(ProjectileData data) {
        BoarRockProjectile projectile = (BoarRockProjectile) Actor2.pool.obtain(BoarRockProjectile.class);
        if (projectile == null) {
            Debug.print("BOAR ROCK POOL IS EMPTY", (short) 2);
        } else {
            projectile.init(data);
            EntityCreatorJA3.addToList(PolygonMap.getInstance(), projectile, projectile.name);
        }
        return projectile;
    }

    @Override
    public void deallocate() {
        // Re-entry guard. A nested call returns without releasing anything twice.
        if (isDeallocating) {
            return;
        }
        isDeallocating = true;
        // init writes into this Point. It is valid only until deallocate clears it.
        Vec3 point = initialVelocity;
        if (point != null) {
            point.deallocate();
        }
        initialVelocity = null;
        super.deallocate();
        isDeallocating = false;
    }

    @Override
    public void paintBullet(e_2 batch, Vec3 offset) {
        SkeletonDrawer.draw(batch, skeleton2.hud.skeleton, offset);
    }

    @Override
    public void checkBounds() {
        // shooter and its parent must be non-null here.
        Actor2 parent = shooter.parent;
        if (parent.ID != 8999) {
            super.checkBounds();
        } else {
            // Inside a parent with ID 8999 the rock lives until it leaves both the parent and the screen
            if (!GeometryUtils.containsPoint(parent, position.x, position.y) && !GeometryUtils.intersectsRect(this, PolygonMap.cameraRect)) {
                destroy(null);
            }
        }
    }

    @Override
    public void checkPlatformCollision() {
        float velocityX = previousPosition.x;
        // Probes from the leading edge one step ahead. For example, right = 100 and velocity.x = 6
        // probe x = 106, while moving left probes left plus velocity.x.
        float edgeX = velocityX < 0.0F ? left : right;
        float velocityY = previousPosition.y;
        float edgeY = velocityY < 0.0F ? top : bottom;
        float nextX = velocityX + edgeX;
        float nextY = velocityY + edgeY;
        PolygonMap map = PolygonMap.getInstance();
        float currentY = position.y;
        int solidMask = Collider.SOLID;
        int wallMask = Collider.WALL;
        // The first probe keeps the current y, so only a wall in the x direction counts as a
        // bounce. The diagonal probe below catches ground.
        if (map.getCollisionAt(nextX, currentY, solidMask | wallMask) != null) {
            // Bounce off walls until the bounce limit is reached
            if (bounceCount < maxBounces) {
                bounceCount++;
                previousPosition.x = -previousPosition.x;
            } else {
                destroy(null);
            }
        } else if (PolygonMap.getInstance().getCollisionAt(nextX, nextY, solidMask | wallMask) != null) {
            // Resets vertical speed to the launch value.
            previousPosition.y = initialVelocity.y;
        }
    }

    @Override
    public void updateBullet() {
        applyRotation();
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    public void init(ProjectileData data) {
        skeleton2.hud.skeleton.setToSetupPose();
        skeleton2.setAnimation(EnemyBulletConstants.BOAR_ROCK, false, -1);
        renderer.setCollisionTag("enemyBulletNonDestroyable");
        initialize(data);
        // The flip reads velocity, so it must come after initialize.
        skeleton2.hud.skeleton.setFlipX(previousPosition.x < 0.0F);
        shooter = data.shooter;
        velocityX = 8.0F;
        // Copies the launch velocity after initialize has set it. bounceCount restarts for each
        // reuse.
        initialVelocity.setValue(previousPosition);
        bounceCount = 0;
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
