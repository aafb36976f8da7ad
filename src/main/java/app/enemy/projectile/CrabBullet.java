package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import e.b.a.u.r.e_2;

import game.assets.GameAssets;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.assets.Ids.SoundIds;
import app.debug.Debug;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import game.core.PooledActor;
import game.core.Vec3;
import game.core.MapManager;
import game.core.ActorSkeleton;
import app.collider.Layers;
import app.core.AnalyticsTracker;
import app.core.AnimationController;

/**
 * Projectile that spins at a rate proportional to drawOrder (the z that applyParams sets).
 */
public class CrabBullet extends ActorBase {

    public float rotationSpeed;
    /**
     * The skeleton2 id is resolved once per instance.
     */
    public final int crabAnimation = AnalyticsTracker.stringToId("enemyCrab");

    public CrabBullet() {
        super(1313, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new Layers(skeleton2.hud.skeleton, this);
    }

    public static CrabBullet spawn(ActorParams data) {
        CrabBullet projectile = (CrabBullet) PooledActor.pool.obtain(CrabBullet.class);
        if (projectile == null) {
            Debug.log("CRAB BULLET POOL IS EMPTY", (short) 2);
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
    public void fireEffect() {
        // Impact effect at position, plus the crab bullet sound.
        Vfx.spawnAtPoint(Vfx.shellImpact, position, false, 1, this);
        SoundBank.playInBackground(SoundIds.CRAB_BULLET, false);
    }

    @Override
    public void updateState() {
        rotation += rotationSpeed;
        skeleton2.unload();
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    public void init(ActorParams data) {
        skeleton2.hud.skeleton.setToSetupPose();
        skeleton2.setState(crabAnimation, false, -1);
        // Flip reads the velocity value (value3) directly, so it does not depend on initialize having set
        // velocity. It flips when moving right.
        skeleton2.hud.skeleton.setFlipX(data.value3 > 0.0F);
        renderer.setCollisionTag("enemyBulletNonDestroyable");
        applyParams(data);
        velocityX = 5.0F;
        updateBounds();
        // Uses drawOrder as it stands after initialize. For example, 1.5 gives 15 added to
        // rotation each frame.
        rotationSpeed = drawOrder * 10;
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
