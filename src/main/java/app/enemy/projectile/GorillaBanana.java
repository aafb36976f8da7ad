/*
 * Moves a pooled banana projectile by its velocity each update. Its rotation follows the velocity
 * direction plus an angle offset taken from the spawn parameters. spawn takes an instance from the
 * pool, and reset sets animation, layer, impact effect and depth. fireEffect spawns the impact
 * effect oriented by the current rotation.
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
import game.assets.GameAssets;
import game.assets.Vfx;
import game.assets.Ids.ProjectileStats;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.core.AnimationController;

public class GorillaBanana extends ActorBase
{
    public float angleOffset;
    /**
     * Guards validate against re-entry while super.validate runs.
     */
    public boolean disposing = false;

    public GorillaBanana()
    {
        super(1307, 2);
        this.skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
    }

    public static GorillaBanana spawn(ActorParams params)
    {
        // Logs and returns null when the pool is empty, so callers must check the result.
        GorillaBanana instance = (GorillaBanana) PooledActor.pool.obtain(GorillaBanana.class);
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
        //DO NOTHING
    }

    @Override
    public void onAttackReady()
    {
    }

    @Override
    public void onEvent(int trackIndex, float time, String eventName)
    {
    }

    @Override
    public void validate()
    {
        if (disposing) return;
        disposing = true;
        super.validate();
        disposing = false;
    }

    @Override
    public void onHit(PooledActor source)
    {
    }

    // ---------------- Update ----------------
    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 owner)
    {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, owner);
    }

    @Override
    public void fireEffect()
    {
        // Uses shotType, which reset sets to stoneImpact, together with the negated rotation.
        Vfx.spawnAtLocationFlipped(this.shotType, getAnchorPosition(), false, 1, -rotation, 1.2f, false, this);
    }

    @Override
    public void updateState()
    {
        // Rotation comes from velocity before the position advances. atan2 keeps the quadrant,
        // and a zero velocity gives an angle of 0.
        rotation = (float) Math.toDegrees(Math.atan2(previousPosition.y, previousPosition.x)) + angleOffset;
        stepScroll();
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    public void reset (ActorParams params)
    {
        this.skeleton2.hud.skeleton.t();

        this.skeleton2.setState(ProjectileStats.spawnAnim, false, -1);
        this.shotType = Vfx.stoneImpact;

        this.skeleton2.hud.skeleton.p(true);
        this.renderer.setLayerByName("enemyBulletNonDestroyable");

        applyParams(params);
        // animationTarget is copied after applyParams, so params overrides whatever applyParams left.
        this.animationTarget = params.animationTarget;
        this.depth = 20;

        updateBounds();

        // updateState adds this offset to the velocity angle. A velocity of (0, -5) gives -90
        // degrees, so an offset of 90 draws the banana at 0.
        this.angleOffset = params.angle;
    }
}
