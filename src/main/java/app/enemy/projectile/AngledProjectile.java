package app.enemy.projectile;

import e.b.a.u.r.e_2;

import app.BitmapCacher;
import app.VFX;
import app.enemy.FlyingEnemyProjectile;
import game.core.Actor2;
import game.core.Vec3;
import app.engine.SkeletonAnimation;
import game.core.GeometryUtils;
import app.collider.Layers;
import app.platform.SkeletonDrawer;

/**
 * Projectile whose rotation follows its velocity plus a fixed rotationOffset.
 */
public class AngledProjectile extends FlyingEnemyProjectile {

    public float rotationOffset;
    public boolean isDeallocating = false;

    public AngledProjectile() {
        super(1301, 2);
        skeleton2 = new SkeletonAnimation(this, BitmapCacher.enemyBulletSkeleton);
        renderer = new Layers(skeleton2.hud.skeleton, this);
    }

    @Override
    public void deallocate() {
        // Re-entry guard. A nested call into deallocate returns immediately.
        if (isDeallocating) {
            return;
        }
        isDeallocating = true;
        super.deallocate();
        isDeallocating = false;
    }

    @Override
    public void paintBullet(e_2 batch, Vec3 offset) {
        SkeletonDrawer.draw(batch, skeleton2.hud.skeleton, offset);
    }

    @Override
    public void spawnDestroyEffect() {
        // The impact effect is placed at the projectile's centre.
        VFX.createEffect(VFX.BULLET_IMPACT, getCenter(), false, 1, this);
    }

    @Override
    public void updateBullet() {
        // Face the direction of travel
        rotation = GeometryUtils.atanDegrees(previousPosition.y / previousPosition.x) + rotationOffset;
        // Applied after rotation is set so the skeleton uses this frame's angle.
        applyRotation();
        position.x += previousPosition.x;
        position.y += previousPosition.y;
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
