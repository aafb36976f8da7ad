/*
 * Provides pooled straight-flying projectiles. reset takes the animation, impact effect and target
 * from the parameters, and updateState adds the velocity to the position.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Vec3;
import app.collider.Layers;
import app.debug.Debug;
import game.assets.AdditiveVfx;
import game.assets.GameAssets;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.core.AnimationController;

/**
 * Projectile that moves in a straight line by its velocity each update.
 */

public class GorillaBananaFlight extends ActorBase
{
    public GorillaBananaFlight()
    {
        super(1310, 2);
        this.skeleton2 = new ActorSkeleton(this, GameAssets.additiveVfx);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
    }

    public static GorillaBananaFlight spawn(ActorParams params)
    {
        // Logs and returns null when the pool is empty, so callers must check. Otherwise the
        // instance is reset before it joins the map list.
        GorillaBananaFlight instance = (GorillaBananaFlight) PooledActor.pool.obtain(GorillaBananaFlight.class);
        if (null == instance)
        {
            Debug.logError("GORILLA_BANANA POOL IS EMPTY", (short) 2);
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
        // DO NOTHING
    }

    @Override
    public void onAttackReady()
    {
    }

    @Override
    public void onEvent(int trackIndex, float time, String eventName)
    {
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
        // Unlike GorillaBanana, this runs neither stepScroll nor a rotation update, so position
        // changes only by velocity.
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    public void reset (ActorParams params)
    {
        this.skeleton2.hud.skeleton.t();

        int animId = params.animation;
        // An animation id of 0 means none was given, so ENERGY_BALL_2 is used.
        if (animId == 0) animId = AdditiveVfx.ENERGY_BALL_2;

        this.skeleton2.setState(animId, false, -1);
        this.skeleton2.hud.skeleton.p(true);
        this.renderer.setLayerByName("enemyBulletNonDestroyable");

        applyParams(params);
        // animationTarget here and shotType below are copied after applyParams, so both end up
        // equal to the params values whatever applyParams did.
        this.animationTarget = params.animationTarget;
        updateBounds();
        this.flagN = true;
        this.cooling = false;

        this.shotType = params.shotType;
    }

    @Override
    public void onHit(PooledActor source)
    {
        // nothing
    }
}
