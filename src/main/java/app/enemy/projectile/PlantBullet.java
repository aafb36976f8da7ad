/*
 * Provides pooled fireball projectiles that move by their velocity each update and turn to match
 * its slope. reset fixes the animation, layer and a depth of 5, and passes the skeleton whether
 * params.direction is positive.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;
import app.collider.Layers;
import app.debug.Debug;
import game.assets.AdditiveVfx;
import game.assets.GameAssets;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.core.AnimationController;

public class PlantBullet extends ActorBase
{
    public PlantBullet()
    {
        super(1312, 2);
        this.skeleton2 = new ActorSkeleton(this, GameAssets.additiveVfx);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
    }

    public static PlantBullet spawn(ActorParams params)
    {
        // Logs and returns null when the pool is empty, so callers must check the result.
        PlantBullet instance = (PlantBullet) PooledActor.pool.obtain(PlantBullet.class);
        if (null == instance)
        {
            Debug.logError("PLANT BULLET POOL IS EMPTY", (short) 2);
        }
        else
        {
            instance.reset(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), instance, instance.name);
        }
        return instance;
    }

    // ---------------- Animation callbacks ----------------
    @Override
    public void onAnimationEnd(int trackIndex)
    {
        // no action
    }

    @Override
    public void onAttackReady()
    {
        // no action
    }

    @Override
    public void onEvent(int trackIndex, float time, String eventName)
    {
        // no action
    }

    @Override
    public void onHit(PooledActor source)
    {
        // no action
    }

    // ---------------- Update ----------------
    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 owner)
    {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, owner);
    }

    @Override
    public void updateState()
    {
        // Only the slope vy/vx is used, so velocities (3, 1) and (-3, -1) give the same rotation.
        // The angle alone does not tell left from right.
        rotation = GeometryUtils.atanDegrees(previousPosition.y / previousPosition.x);
        stepScroll();
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    public void reset(ActorParams params)
    {
        this.skeleton2.hud.skeleton.t();
        this.flagN = true;

        this.skeleton2.setState(AdditiveVfx.FIRE_BALL_1, false, -1);
        this.skeleton2.hud.skeleton.p(params.direction > 0);
        this.renderer.setLayerByName("enemyBulletNonDestroyable");

        applyParams(params);
        // Set after applyParams, so 5 applies whatever applyParams left in depth.
        this.depth = 5;
        updateBounds();
    }
}
