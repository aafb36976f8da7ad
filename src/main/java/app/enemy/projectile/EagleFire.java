/*
 * Pooled additive-effect projectile that flies straight along previousPosition, turns to face its
 * velocity plus an angle offset, and grows in scale each tick. spawn obtains it and setup
 * configures it; it makes no terrain hit checks.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.collider.Layers;
import app.core.AnimationController;
import app.debug.Debug;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import game.assets.AdditiveVfx;
import game.assets.GameAssets;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;

public class EagleFire extends ActorBase {

    /**
     * Taken from params.angle and added to the heading.
     */
    public float rotationOffset;
    /**
     * Scale ceilings that updateState grows toward in steps of 0.03.
     */
    public float maxX;
    public float maxY;
    public boolean isReleasing = false;

    public EagleFire() {
        super(1322, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.additiveVfx);
        renderer = new Layers(skeleton2.hud.skeleton, this);
    }

    /**
     * Spawns an EagleFire from the pool with the given config.
     */
    public static EagleFire spawn(ActorParams params) {
        // Returns null when the pool is exhausted.
        EagleFire b = (EagleFire) PooledActor.pool.obtain(EagleFire.class);
        if (b == null) {
            Debug.log("EAGLE_FIRE POOL IS EMPTY", (short) 2);
        } else {
            b.setup(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), b, b.name);
        }
        return b;
    }

    @Override
    public void validate() {
        // Stops re-entry if the super call comes back here.
        if (isReleasing) return;
        isReleasing = true;
        super.validate();
        isReleasing = false;
    }

    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 pos) {
        AnimationController.playAnimation(batch, skeleton2.hud.skeleton, pos, true);
    }

    @Override
    public void onEvent(int eventId, float value, String text) {
    }

    @Override
    public void onAttackReady() {
    }

    @Override
    public void onHit(PooledActor entity) {
    }

    @Override
    public void fireEffect() {
        // Plays the effect only for a non-zero shotType, scaled to 0.4 times the horizontal scale.
        if (shotType != 0) {
            AdditiveVfx.obtainAtPoint(shotType, getAnchorPosition(), false, 1, 0.0F, 0.4F * getScaleX(), false, this);
        }
    }

    @Override
    public void applyParams(ActorParams params) {
        super.applyParams(params);
        // The cap on its downward step (stepScroll); a range of 0 selects the default of 30.
        depth = params.range == 0 ? 30 : params.range;
    }

    @Override
    public void onAnimationEnd(int animationId) {
    }


    @Override
    public void checkHitAt() {

    }

    @Override
    public void updateState() {
        // Velocity (0, 1) gives 90 degrees plus the offset.
        rotation = (float) Math.toDegrees(Math.atan2(previousPosition.y, previousPosition.x)) + rotationOffset;

        stepScroll();
        position.x += previousPosition.x;
        position.y += previousPosition.y;

        // The scale creeps 0.03 per tick toward maxY and maxX until each is reached.
        if (getScaleY() < maxY) {
            setScale(getScaleX(), getScaleY() + 0.03f);
        }
        if (getScaleX() < maxX) {
            setScale(getScaleX() + 0.03f, getScaleY());
        }
    }

    public void setup(ActorParams params) {
        shotType = params.shotType;
        int anim = params.animation;
        // An animation id of 0 selects the default animation.
        int hitTypeFront_2 = anim == 0 ? ((Ids.ProjectileStats) null).defaultAnim : anim;
        skeleton2.hud.skeleton.t();
        skeleton2.setState(hitTypeFront_2, false, -1);

        skeleton2.hud.skeleton.p(true);
        renderer.setLayerByName("enemyBulletNonDestroyable");
        // The state and layer are set before applyParams and updateBounds, so the bounds use the
        // new animation.
        applyParams(params);
        updateBounds();
        rotationOffset = params.angle;
    }

}
