package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import app.collider.RectCollider;
import app.debug.Debug;
import game.assets.AdditiveVfx;
import game.assets.GameAssets;
import game.assets.SoundBank;
import game.assets.Ids.InputIds;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.core.AnimationController;

/**
 * MummyBullet — projectile that circles around its spawn point, then flies
 * off in a straight line.
 * <p>
 * State machine:
 * <ul>
 *   <li>state 1 (orbit): spirals outwards until progress &gt; maxArc, holds there
 *       until the timer expires, then spirals back in; below minArc it
 *       transitions to state 2</li>
 *   <li>state 2 (launch): once the timer expires, flies along the current angle
 *       at {@code radius} speed</li>
 * </ul>
 */
public class MummyBullet extends ActorBase
{
    // ---- Orbit state ----
    public float maxArc;                 // orbit radius upper bound (exceeded → hold)
    public float minArc;                 // orbit radius lower bound (reached → transition to launch)
    public float angle;                  // current orbit angle in degrees
    public float radius;                 // launch speed
    public float speed2;                 // delay before launch in seconds
    public boolean disposing = false;
    /**
     * Any state other than 1 or 2 leaves the bullet still.
     */
    public int   state;                  // 1 = orbit, 2 = launch
    public Timer   timer;
    public Vec3  orbitCenter;            // centre of the orbital arc
    public float progress;               // distance from orbit centre
    public int   phase;                  // radius direction within orbit (1 → 0 → -1)
    public float idleSeconds   = 3f;     // how long to hold at the outer radius
    public boolean playSound;
    public boolean soundLooping;

    public MummyBullet()
    {
        super(1310, 2);
        this.skeleton2 = new ActorSkeleton(this, GameAssets.additiveVfx);
        this.renderer = new RectCollider(this);

        this.orbitCenter = new Vec3();
        this.timer       = new Timer(idleSeconds);
    }

    public static MummyBullet spawn(ActorParams params)
    {
        MummyBullet instance = (MummyBullet) PooledActor.pool.obtain(MummyBullet.class);
        if (null == instance)
        {
            Debug.logError("MUMMY BULLET POOL IS EMPTY", (short) 2);
        }
        else
        {
            instance.reset(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), instance, instance.name);
        }
        return instance;
    }

    // ---------------- Helpers ----------------
    public final void moveToTarget()
    {
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    public final void orbit()
    {
        // spinSpeed serves as the angular step in degrees per update.
        angle += spinSpeed;
        position.x = orbitCenter.x + GeometryUtils.cosDegrees(angle + spinSpeed) * progress;
        position.y = orbitCenter.y + GeometryUtils.sinDegrees(angle + spinSpeed) * progress;
        // In phase 1 progress grows by 3 each update. With maxArc 60 it first exceeds it at 63,
        // after 21 updates.
        progress += phase * 3f;
    }

    public final void launch()
    {
        orbit();

        // progress first exceeds maxArc by at most 3, so the first inward step brings it back to
        // maxArc or below. This check therefore does not restart the hold on the way in.
        if (progress > maxArc && phase != 0)
        {
            timer.restart();
            phase = 0;
        }

        if (timer.isExpired())
        {
            timer.stop();
            phase = -1;
        }

        if (phase == -1 && progress < minArc)
        {
            phase  = 0;
            state  = 2;
            // Velocity is zeroed so the bullet stays still during the speed2 delay.
            previousPosition.reset();
            // The same timer now counts speed2; reset restores idleSeconds.
            timer.setSeconds(speed2);
            timer.restart();

            // The loop sound is stopped only when it was looping and is still playing.
            if (soundLooping && SoundBank.get(InputIds.orbitLoopSound).isPlaying())
            {
                SoundBank.stop(InputIds.orbitLoopSound);
            }
        }
    }

    // ---------------- Lifecycle ----------------
    @Override
    public void validate()
    {
        if (disposing) return;
        disposing = true;

        // Only the constructor creates timer and orbitCenter, so reset must not run after
        // validate.
        if (timer != null) timer.clearBusy();
        timer = null;

        if (orbitCenter != null) orbitCenter.release();
        orbitCenter = null;

        super.validate();

        disposing = false;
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
        //DO NOTHING
    }

    @Override
    public void onEvent(int trackIndex, float time, String eventName)
    {
        //DO NOTHING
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
    public void updateState()
    {
        switch (state)
        {
            case 1 ->
            {
                launch();
            }
            case 2 ->
            {
                updateIdle();
            }
        }
    }

    public final void updateIdle()
    {
        if (timer.isExpired())
        {
            // Stopping the timer means the velocity is set once, after which the bullet flies
            // straight. Example: angle 90, radius 10 gives a velocity of (0, 10).
            timer.stop();
            if (playSound)
            {
                SoundBank.playInBackground(InputIds.bulletSound, false);
            }
            previousPosition.x = GeometryUtils.cosDegrees(angle) * radius;
            previousPosition.y = GeometryUtils.sinDegrees(angle) * radius;
        }
        moveToTarget();
    }

    public void reset (ActorParams params)
    {
        this.skeleton2.hud.skeleton.t();

        int animId = params.animation;
        if (animId == 0) animId = AdditiveVfx.ENERGY_BALL_2;

        this.skeleton2.setState(animId, false, -1);
        this.skeleton2.hud.skeleton.p(true);
        this.renderer.setLayerByName("enemyBulletNonDestroyable");

        applyParams(params);
        this.shotType = params.shotType;
        this.animationTarget = params.animationTarget;
        updateBounds();
        this.flagN = true;

        // ---- Orbit initialisation ----
        orbitCenter.set(this.position);
        state    = 1;
        phase    = 1;
        progress = 0f;
        timer.setSeconds(idleSeconds);

        // The sound flags are cleared on every reset; a caller must set them after spawn.
        cooling     = false;
        playSound   = false;
        soundLooping = false;
    }
}
