/*
 * Drives a boss laser beam. spawn stores the laser type before reset, so reset can choose between
 * the sky-attack and anticipation animations. Each update moves the beam to the target bone and
 * then either aims or follows. Aiming beams deal no damage until laserTimer expires, when the ray
 * animation starts and the saved damage returns. checkHitAt probes one end of the beam and spawns
 * one impact effect per contact. Setting expiring fades the beam out and hides it.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Actor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import app.collider.AdBanner;
import app.collider.Collider;
import app.debug.Debug;
import game.assets.AdditiveVfx;
import game.assets.GameAssets;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.gameplay.GameplayScreen;
import app.core.AnimationController;

/**
 * Laser beam of the mummy boss.
 * <p>
 * Follows a bone of its skeleton; type 1 aims at the hero after an
 * anticipation phase, other types follow the owner's aim direction.
 * Where the beam touches a collider, an impact effect is spawned.
 */
public class MummyLaser extends ActorBase
{
    /**
     * Seconds given to laserTimer when it is created.
     */
    public float     laserDuration = 2f;
    public Timer     laserTimer;
    public boolean   hasHit;
    /**
     * Holds hitDamage while reset zeroes it, and updateAim puts it back.
     */
    public float     savedSpeed;
    public int       laserType;
    /**
     * Numerator of the horizontal scale computed in updateAim.
     */
    public float     speed3;
    public AdditiveVfx beamEffect;

    public boolean expiring;
    /**
     * Read on every updateState, so it must be set before the first update. validate nulls it.
     */
    public e.c.a.e_2 target;

    public boolean disposing = false;

    public MummyLaser()
    {
        super(1309, 2);
        this.skeleton2 = new ActorSkeleton(this, GameAssets.additiveVfx);
        this.renderer = new AdBanner(this.skeleton2.hud.skeleton);

        this.flagN      = true;
        this.laserTimer = new Timer(laserDuration);
    }

    public static MummyLaser spawn(ActorParams params, int laserType)
    {
        MummyLaser instance = (MummyLaser) PooledActor.pool.obtain(MummyLaser.class);
        if (null == instance)
        {
            Debug.logError("MummyLaser POOL IS EMPTY", (short) 2);
        }
        else
        {
            // Set before reset, because reset reads it to choose the animation.
            instance.laserType = laserType;
            instance.reset(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), instance, instance.name);
        }
        return instance;
    }

    @Override
    public void triggerAttack(Actor source)
    {
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 owner)
    {
        drawText(batch, velocityX + "", 0, owner);
    }

    @Override
    public void updateBounds()
    {
        // Bounds come straight from the renderer edges rather than from position and size.
        startX  = this.renderer.getLeft();
        targetX = this.renderer.getRight();
        startY  = this.renderer.getBottom();
        targetY = this.renderer.getTop();
    }

    @Override
    public void validate()
    {
        if (disposing) return;
        disposing = true;

        if (beamEffect != null) beamEffect.validate();
        beamEffect = null;

        target = null;

        if (laserTimer != null) laserTimer.clearBusy();
        laserTimer = null;

        super.validate();

        disposing = false;
    }

    @Override
    public void onAnimationEnd(int trackIndex)
    {

    }

    @Override
    public void onAttackReady()
    {
        this.frozen = true;
    }

    @Override
    public void onSpriteAnimationComplete(AdditiveVfx effect, int drawOrder)
    {
        hasHit     = false;
    }

    @Override
    public void onEvent(int trackIndex, float time, String eventName)
    {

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
    public void checkHitAt()
    {
        float startY = getTargetY() + 60;
        // After wrapping, rotations below 270 probe the left bound and all others the right one.
        // For example, 180 uses getStartX and 300 uses getTargetX. The probe sits 60 above
        // targetY.
        float y = GeometryUtils.wrapDegrees(rotation) < 270 ? getStartX() : getTargetX();

        Collider c = MapManager.getInstance().findColliderAt(y, startY);
        if (c != null)
        {
            // The impact is spawned once per contact, until onSpriteAnimationComplete or reset clears hasHit.
            if (!hasHit)
            {
                onHit(c.scratchStartA.x, c.getBottom());
            }
        }
        else if (hasHit && beamEffect != null)
        {
            // hasHit stays true here, so leaving contact hides the effect without allowing a new
            // one until onSpriteAnimationComplete or reset clears it.
            beamEffect.setHidden(true);
        }

        if (c != null && beamEffect != null)
        {
            // While contact lasts, the current effect follows the collider's scratchStartA.x.
            beamEffect.position.x = c.scratchStartA.x;
        }
    }

    @Override
    public void checkIdleTarget()
    {

    }

    @Override
    public void updateState()
    {
        position.setXY(target.n(), target.o());
        if (laserType == 1)
            updateAim();
        else
            updateFollow();
        if (expiring)
        {
            // Fades by 0.1 per update. Starting from 1.0, it takes about ten updates to drop below
            // 0.01 and be hidden.
            setAlphaScale(getAlphaScale() - 0.1f);
            if (getAlphaScale() < 0.01f)
            {
                setHidden(true);
                expiring = false;
            }
        }
    }

    public void reset (ActorParams params)
    {
        this.resetAttack();
        applyParams(params);
        this.animationTarget = params.animationTarget;

        this.skeleton2.hud.skeleton.t();
        final int anim = laserType == 2 ? AdditiveVfx.MUMMY_SKY_ATTACK : AdditiveVfx.MUMMY_RAY_ANTICIPATION;
        this.skeleton2.setState(anim, false, -1);
        this.skeleton2.hud.skeleton.p(false);
        this.renderer.setLayerByName("enemyBulletNonDestroyable");
        // The effect type that onHit spawns at the contact point.
        this.shotType   = AdditiveVfx.MUMMY_RAY_IMPACT;
        this.skeleton2.unload();
        this.renderer.updatePosition();
        updateBounds();

        setHidden(false);

        this.laserTimer.restart();
        // hitDamage is zeroed during anticipation. Only updateAim restores it, so for types other
        // than 1 it stays 0.
        savedSpeed = hitDamage;
        hitDamage   = 0;
        hasHit     = false;
        expiring   = false;
    }

    ////////////// HELPERS
    public final void onHit(float x, float y)
    {
        // Marking the contact first stops checkHitAt from spawning another effect on the next
        // update.
        hasHit     = true;
        beamEffect = AdditiveVfx.obtainAt(shotType, x, y, -1, this);
    }

    public final void updateFollow()
    {
        // Turns with the boss bone the beam starts from (centerBone for the crystal laser).
        rotation = target.g();
    }

    public final void updateAim()
    {
        if (laserTimer.isExpired())
        {
            this.skeleton2.setState(AdditiveVfx.MUMMY_RAY, false, -1);
            hitDamage = savedSpeed;
        }
        // Aiming and scaling run only while the skeleton's originX equals the anticipation
        // animation id, and stop once expiring is set.
        if (!expiring && this.skeleton2.originX == AdditiveVfx.MUMMY_RAY_ANTICIPATION)
        {
            double angle = GeometryUtils.angleBetween(position, GameplayScreen.hero.position);
            // Moves 5% of the way toward the hero's angle each update, so the beam sweeps rather
            // than snapping.
            rotation = GeometryUtils.lerpAngle(rotation, (float) angle, 0.05f);

            float vx = speed3;
            // cos(90 - rotation) equals sin(rotation). With speed3 = 455, rotation 90 gives 455 /
            // 1 / 910 = 0.5, and rotation 30 gives 455 / 0.5 / 910 = 1.
            float sx = Math.abs(vx / GeometryUtils.cosDegrees(90 - rotation)) / 910;
            // Caps the scale at 2. The negated test also sends NaN (for example 0/0 when speed3
            // and the cosine are both 0) to 2, and an infinite quotient is capped as well.
            sx = !(sx < 2) ? 2f : sx;

            setScale(sx, getScaleY());
        }
    }
}
