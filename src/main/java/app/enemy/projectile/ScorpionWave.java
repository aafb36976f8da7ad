/*
 * Provides pooled scorpion wave effects whose collision box stretches each update toward the A9
 * bone. The bone is looked up once in the constructor and kept across pool reuse. updateState only
 * recomputes the bounds, and drawSprite also draws debug lines.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Vec3;
import app.collider.Layers;
import app.debug.Debug;
import game.assets.GameAssets;
import game.assets.Vfx;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.core.AnimationController;

/**
 * Wave projectile emitted by the giant scorpion.
 * <p>
 * Its horizontal bounds stretch to the "A9" bone of its skeleton.
 */
public class ScorpionWave extends ActorBase
{
    public boolean disposing = false;

    /**
     * validate nulls this, while updateBounds reads it without a null check.
     */
    public e.c.a.e_2 target;

    public ScorpionWave()
    {
        super(1316, 2);
        this.skeleton2 = new ActorSkeleton(this, GameAssets.vfxSprite);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);

        this.target = this.skeleton2.hud.skeleton.a("A9");
    }

    public static ScorpionWave spawn(ActorParams params)
    {
        ScorpionWave instance = (ScorpionWave) PooledActor.pool.obtain(ScorpionWave.class);
        if (null == instance)
        {
            Debug.logError("GIANT SCORPION WAVE POOL IS EMPTY", (short) 2);
        }
        else
        {
            instance.reset(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), instance, instance.name);
        }
        return instance;
    }

    @Override
    public void updateBounds()
    {
        if (this.skeleton2 != null)
        {
            if (this.skeleton2.hud.skeleton.h())
            {
                // The half-width is the skeleton width times the alpha scale. When h() is true the
                // box extends left by the gap to target.n(); otherwise it extends right. For
                // example, x 100, width 200, alpha 1 and target.n() 400 give startX 0 and targetX
                // 500 in the else branch.
                startX = position.x - (this.skeleton2.getWidth()) * getAlphaScale() / 2f - Math.abs(target.n() - position.x);
                targetX = position.x + (this.skeleton2.getWidth()) * getAlphaScale() / 2f ;
            }
            else
            {
                startX = position.x - (this.skeleton2.getWidth()) * getAlphaScale() / 2f;
                targetX = position.x + (this.skeleton2.getWidth()) * getAlphaScale() / 2f+ Math.abs(target.n() - position.x);

            }
            // The vertical extent comes from getHeight scaled by scaleY.
            startY = position.y - this.skeleton2.getHeight() * getScaleY() / 2.0f;
            targetY = position.y + this.skeleton2.getHeight() * getScaleY() / 2.0f;

        }
    }

    // ---------------- Animation callbacks ----------------
    @Override
    public void onAnimationEnd(int trackIndex)
    {
        // The end of any track triggers the attack.
        triggerAttack(null);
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
    public void onHit(PooledActor source)
    {
    }

    @Override
    public void validate()
    {
        if (disposing) return;
        disposing = true;
        target = null;
        super.validate();
        disposing = false;
    }

    // ---------------- Update ----------------
    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 owner)
    {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, owner);

        drawDebugLines(batch, owner);
    }

    @Override
    public void updateState()
    {
        // Recomputed on every update so the distance to the bone is read fresh each time.
        updateBounds();
    }

    public void reset (ActorParams params)
    {
        this.skeleton2.hud.skeleton.t();

        int animation = params.animation;
        // An animation id of 0 means none was given, so giantScorpioWave is used.
        if (animation == 0) animation = Vfx.giantScorpioWave;

        this.skeleton2.setState(animation, true, 1);
        // The flag is true for a negative direction, the opposite test to PlantBullet.
        this.skeleton2.hud.skeleton.p(params.direction < 0);
        // Playback speed comes from the params.
        this.skeleton2.hud.setTimeScale(params.timeScale);
        this.renderer.setLayerByName("enemyBulletNonDestroyable");

        applyParams(params);
        this.depth = 5;
        updateBounds();
    }
}
