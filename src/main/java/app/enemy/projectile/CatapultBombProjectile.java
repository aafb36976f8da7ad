package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import e.b.a.u.r.e_2;

import app.BitmapCacher;
import app.Physics;
import app.VFX;
import game.assets.Ids.EnemyBulletConstants;
import app.debug.Debug;
import app.enemy.FlyingEnemyProjectile;
import app.enemy.ProjectileData;
import game.core.Actor2;
import game.core.Actor2;
import game.core.Vec3;
import app.engine.PolygonMap;
import app.engine.SkeletonAnimation;
import game.core.Timer;
import game.core.GeometryUtils;
import app.collider.RectCollider;
import app.collider.Collider;
import app.engine.entities.LinkedEntity;
import app.platform.SkeletonDrawer;

/**
 * Bomb that falls under gravity and stops moving sideways once grounded. On landing it starts a
 * fuse. It explodes when the fuse ends, when it leaves the camera, or when it hits a hittable
 * object.
 */
public class CatapultBombProjectile extends FlyingEnemyProjectile {

    public float rotationSpeed;
    public int flyingAnimation = EnemyBulletConstants.CATAPULT_BOMB;
    public int landedAnimation = EnemyBulletConstants.CATAPULT_BOMB_LANDED;
    public Timer lifeTimer;

    public CatapultBombProjectile() {
        super(519, 2);
        skeleton2 = new SkeletonAnimation(this, BitmapCacher.enemyBulletSkeleton);
        renderer = new RectCollider(this, -80, -80);
        // This duration is replaced in init by the duration passed to create.
        lifeTimer = new Timer(5.0F);
    }

    /**
     * duration sets the fuse length, counted from the first landing. Returns null when the pool is
     * empty.
     */
    public static CatapultBombProjectile create(ProjectileData data, float duration) {
        CatapultBombProjectile projectile = (CatapultBombProjectile) Actor2.pool.obtain(CatapultBombProjectile.class);
        if (projectile != null) {
            projectile.init(data, duration);
            EntityCreatorJA3.addToList(PolygonMap.getInstance(), projectile, projectile.name);
        } else {
            Debug.warn("CATAPULT_BOMB POOL EMPTY !!!!");
        }
        return projectile;
    }

    public final void setFlyingAnimation() {
        skeleton2.setAnimation(flyingAnimation, false, -1);
    }

    public final void updateShadow() {
        // The shadow is shown only while grounded.
        if (isOnGround) {
            skeleton2.hud.skeleton.setAttachment("shadow", "shadow");
        } else {
            skeleton2.hud.skeleton.setAttachment("shadow", null);
        }
    }

    @Override
    public void update() {
        rotation += rotationSpeed;
        if (lifeTimer.update()) {
            explode();
        }
        if (isOnGround) {
            // Start the fuse on first contact with the ground
            if (!lifeTimer.isEnabled()) {
                lifeTimer.activate();
                skeleton2.setAnimation(landedAnimation, false, -1);
            }
        } else {
            // Horizontal motion stops entirely once grounded.
            position.x += previousPosition.x;
        }
        // Gravity runs before the ground check so the snap corrects this frame's fall.
        Physics.applyGravity(this);
        checkPlatformCollision();
        // Leaving the camera explodes the bomb, with its effect, rather than removing it silently.
        if (!isWithinRect(PolygonMap.cameraRect)) {
            explode();
        }
        updateShadow();
        skeleton2.update();
        renderer.update();
    }

    @Override
    public boolean onCollision(Actor2 gameObject) {
        // An object with ID 11 takes damage but does not detonate the bomb, so the bomb can hit it
        // again on later frames. Other hittable objects take damage and set it off. The result is
        // always false.
        if (gameObject.ID == 11) {
            gameObject.takeDamage(600, this);
        } else if (gameObject.canBeHit) {
            gameObject.takeDamage(600, this);
            explode();
        }
        return false;
    }

    @Override
    public void paintBullet(e_2 batch, Vec3 offset) {
        SkeletonDrawer.draw(batch, skeleton2.hud.skeleton, offset);
        // Also paints the collision shape.
        Actor2 collisionEntity = renderer;
        if (collisionEntity != null) {
            collisionEntity.paint(batch, offset);
        }
    }

    /**
     * Sets fields straight from data.
     */
    @Override
    public void initialize(ProjectileData data) {
        position.x = data.x;
        position.y = data.y;
        previousPosition.x = data.velocityX;
        previousPosition.y = data.velocityY;
        hostile = data.hostile;
        drawOrder = data.drawOrder;
        rotation = data.rotation;
        maxSpeed = data.damage;
        setScaleXY(data.scaleX, data.scaleY);
    }

    @Override
    public void checkPlatformCollision() {
        float x = position.x;
        // Probes below the bottom edge by one vertical step. For example, y = 200, height 160 and
        // velocity.y = 4 probe y = 284.
        float bottomY = position.y + renderer.getHeight() / 2.0F + previousPosition.y;
        int mask = Collider.SOLID | Collider.PLATFORM;
        Collider ground = PolygonMap.getInstance().getCollisionAt(x, bottomY, mask);
        if (ground == null) {
            isOnGround = false;
        } else {
            // Snap onto the ground surface
            float groundY = GeometryUtils.nearestValue(ground.getIntersectionsY(position.x, bottomY), bottomY);
            position.y = groundY - renderer.getHeight() / 2.0F;
            isOnGround = true;
            attachToPlatformOwner(ground);
        }
    }

    public final void attachToPlatformOwner(Collider ground) {
        // Attaches only while it has no parent, and only to an owner with ID 9991.
        if (parent.ID == -1) {
            String ownerName = ground.properties.get("belongsTo");
            // The entry named by belongsTo must be a LinkedEntity, or the cast throws.
            Actor2 owner = (LinkedEntity) PolygonMap.entityMap.get(ownerName);
            if (owner != null && owner.ID == 9991) {
                owner.addChild(this);
            }
        }
    }

    @Override
    public void recycle() {
        // Deactivates before returning the bomb to the pool.
        deactivate();
        Actor2.pool.free(this);
    }

    public void init(ProjectileData data, float duration) {
        initialize(data);
        renderer.setCollisionTag("enemyBulletNonDestroyable");
        priority = 2;
        velocityX = 10.0F;
        setFlyingAnimation();
        velocityX = 30.0F;
        setRemove(false);
        rotationSpeed = 0.0F;
        // The fuse stays off until landing and takes the new duration.
        lifeTimer.deactivate();
        lifeTimer.setDuration(duration);
    }

    public final void explode() {
        spawnExplosion();
        setRemove(true);
    }

    public final void spawnExplosion() {
        int effect = VFX.BOMB_EXPLOSION;
        VFX.createEffectAt(effect, position.x, position.y, false, 1, this);
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void animationStateComplete(int state) {
    }

    @Override
    public void onDeactivate() {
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

    @Override
    public void updateBullet() {
    }
}
