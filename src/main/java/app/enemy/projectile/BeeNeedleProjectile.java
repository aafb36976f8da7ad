/*
 * Fires an enemy needle bullet that flies in a straight line. spawn takes an instance from the
 * shared actor pool, prepares it with init and adds it to the map's actor list. init resets the
 * skeleton pose, starts the needle animation mirrored on X and applies the spawn parameters. After
 * that, updateState adds the stored step to the position on every frame, and the remaining
 * callbacks do nothing.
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
import game.core.Vec3;
import game.core.MapManager;
import game.core.ActorSkeleton;
import app.collider.Layers;
import app.core.AnimationController;

public class BeeNeedleProjectile extends ActorBase {

    public BeeNeedleProjectile() {
        super(1305, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new Layers(skeleton2.hud.skeleton, this);
    }

    public static BeeNeedleProjectile spawn(ActorParams data) {
        // When the pool has no free instance this returns null, and the null is passed back to the
        // caller after logging.
        BeeNeedleProjectile projectile = (BeeNeedleProjectile) PooledActor.pool.obtain(BeeNeedleProjectile.class);
        if (projectile == null) {
            Debug.log("BEE NEEDLE POOL IS EMPTY", (short) 2);
        } else {
            projectile.init(data);
            EntityCreatorJA3.addToList(MapManager.getInstance(), projectile, projectile.name);
        }
        return projectile;
    }

    @Override
    public void drawSprite(e_2 batch, Vec3 offset) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, offset);
    }

    @Override
    public void updateState() {
        // previousPosition holds the per-frame velocity here, not an earlier position; for example
        // (-5, 0) moves the needle 5 units left on each update.
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    public void init(ActorParams data) {
        skeleton2.hud.skeleton.setToSetupPose();
        skeleton2.setState(EnemyBulletConstants.BEE_NEEDLE, false, -1);
        skeleton2.hud.skeleton.setFlipX(true);
        renderer.setCollisionTag("enemyBulletNonDestroyable");
        applyParams(data);
        // This runs after applyParams so the bounds match the parameters just applied.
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
