package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import e.b.a.u.r.e_2;

import app.BitmapCacher;
import game.assets.Ids.EnemyBulletConstants;
import app.debug.Debug;
import app.enemies.Enemy;
import app.enemy.FlyingEnemyProjectile;
import app.enemy.ProjectileData;
import game.core.Actor2;
import game.core.Vec3;
import app.engine.PolygonMap;
import app.engine.SkeletonAnimation;
import app.collider.Layers;
import app.platform.SkeletonDrawer;

/**
 * Boomerang-style projectile that moves only horizontally and turns back near its return point. It
 * keeps references to the shooter and the return point it was given.
 */
public class StaffProjectile extends FlyingEnemyProjectile {

    public Enemy shooterEnemy;
    public Vec3 returnPoint;
    public boolean isDeallocating = false;

    public StaffProjectile() {
        super(1319, 2);
        skeleton2 = new SkeletonAnimation(this, BitmapCacher.enemyBulletSkeleton);
        renderer = new Layers(skeleton2.hud.skeleton, this);
    }

    /**
     * Returns null after logging if the pool is empty, so callers must check the result. Only an
     * obtained instance is initialised and added to the map.
     */
    public static StaffProjectile create(ProjectileData data) {
        StaffProjectile projectile = (StaffProjectile) Actor2.pool.obtain(StaffProjectile.class);
        if (projectile == null) {
            Debug.print("STAFF POOL IS EMPTY", (short) 2);
        } else {
            projectile.init(data);
            EntityCreatorJA3.addToList(PolygonMap.getInstance(), projectile, projectile.name);
        }
        return projectile;
    }

    @Override
    public void onHitObject(Actor2 gameObject) {
        int id = gameObject.ID;
    }

    @Override
    public void deallocate() {
        // Re-entry guard. If a call below leads back here, it returns at once instead of
        // recursing.
        if (isDeallocating) {
            return;
        }
        isDeallocating = true;
        // The shooter and return point are released with the projectile. They are then cleared so
        // a pooled reuse starts without them.
        Enemy enemy = shooterEnemy;
        if (enemy != null) {
            enemy.deallocate();
        }
        shooterEnemy = null;
        Vec3 point = returnPoint;
        if (point != null) {
            point.deallocate();
        }
        returnPoint = null;
        super.deallocate();
        isDeallocating = false;
    }

    @Override
    public void paintBullet(e_2 batch, Vec3 offset) {
        SkeletonDrawer.draw(batch, skeleton2.hud.skeleton, offset);
    }

    /**
     * Reads returnPoint and shooterEnemy without null checks, so init must have set both before
     * the first update.
     */
    @Override
    public void updateBullet() {
        // Turn back once close to the return point
        if (Math.abs(position.x - returnPoint.x) < 10.0F) {
            previousPosition.x *= -1.0F;
        }
        position.x += previousPosition.x;
        // Leaving the screen only destroys it while the shooter is not in state 92
        if (shooterEnemy.stateMachine.currentState.id != 92 && !isInRect(PolygonMap.cameraRect)) {
            destroy(null);
        }
    }

    public void init(ProjectileData data) {
        skeleton2.hud.skeleton.setToSetupPose();
        skeleton2.setAnimation(EnemyBulletConstants.STAFF, false, -1);
        skeleton2.hud.skeleton.setFlipX(true);
        renderer.setCollisionTag("boomerang");
        previousPosition.reset();
        initialize(data);
        updateObjectBounds();
        // data.shooter must be an Enemy, or this cast throws ClassCastException.
        shooterEnemy = (Enemy) data.shooter;
        returnPoint = data.targetPoint;
    }

    @Override
    public void animationStateComplete(int state) {
    }

    @Override
    public void onCollisionAt(float x, float y, Actor2 gameObject) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void animationEvent(int eventId, float value, String eventName) {
    }

    @Override
    public void checkBounds() {
    }

    @Override
    public void checkPlatformCollision() {
    }
}
