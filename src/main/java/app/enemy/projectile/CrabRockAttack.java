/*
 * Runs a falling-rock attack. spawn takes an instance from the pool, and reset attaches a randomly
 * chosen rock bone and spawns a water effect at the top of the view. An animation event then
 * detaches the bones and launches pooled FallingRock entities through one shared ActorParams
 * emitter. The five rocks are built once in the constructor and reused on every launch. checkHitAt
 * plays the hit animation on contact, but the landing effect and sound play only on the first
 * contact after reset.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Vec3;
import app.camera.CameraManager;
import app.collider.Collider;
import app.collider.Layers;
import app.debug.Debug;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.SoundBank;
import game.assets.Vfx;
import game.assets.Ids.InputIds;
import game.assets.Ids.ProjectileStats;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.level.boss.FallingRock;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import collections.ObjectList;

/**
 * Falling rock attack of the giant crab.
 * <p>
 * On an animation event the bullet attachment is cleared and up to three
 * {@link FallingRock} entities are launched from this position.
 */
public class CrabRockAttack extends ActorBase
{
    // Collections
    public ObjectList<FallingRock> rocks;

    // Skeleton bindings
    public e.c.a.t bulletsGroup;
    /**
     * These three bones are looked up once in initBones, and pickBone attaches one of them to
     * bulletsGroup on each reset.
     */
    public e.c.a.y.b rock4Bone;
    public e.c.a.y.b rock5Bone;
    public e.c.a.y.b rock6Bone;

    // Emitter configuration
    public ActorParams rockEmitter;

    /**
     * Set only while validate runs, so a nested call back into validate returns at once instead of
     * releasing everything twice.
     */
    public boolean disposing = false;

    public CrabRockAttack()
    {
        super(1317, 2);
        // The animation is loaded before the skeleton is built from it.
        GameAssets.loadRocksAnimation();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.rocksAnimation);
        this.renderer = new Layers(this.skeleton2.hud.skeleton, this);

        // Created before initRocks and reused for every launch. applyParams writes into it, so it
        // must exist before the first reset.
        rockEmitter = new ActorParams();

        initRocks();
        initBones();
    }

    public static CrabRockAttack spawn(ActorParams params)
    {
        // Logs and returns null when the pool has no free instance, so callers must check the
        // result. Otherwise the instance is reset before it joins the map list.
        CrabRockAttack instance = (CrabRockAttack) PooledActor.pool.obtain(CrabRockAttack.class);
        if (null == instance)
        {
            Debug.logError("GIANT CRAB ROCK POOL IS EMPTY", (short) 2);
        }
        else
        {
            instance.reset(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), instance, instance.name);
        }
        return instance;
    }

    // ---------------- Utility & reset helpers ----------------
    public final float randomOffsetX() { return AnalyticsTracker.randomInt(-7, -3); }

    public void reset(ActorParams params)
    {
        this.skeleton2.hud.skeleton.t();
        this.skeleton2.setState(ProjectileStats.launchAnim, true, -1);

        bulletsGroup.g(pickBone());
        this.renderer.setLayerByName("enemyBulletNonDestroyable");

        applyParams(params);

        // Keeps the vertical value that applyParams left in previousPosition as depth, then clears
        // previousPosition. checkHitAt treats a non-zero depth as "landing effect not yet played".
        this.depth = previousPosition.y;
        previousPosition.reset();

        updateBounds();

        Vfx.spawnWithOffset(Vfx.fallingRockWater1, position.x, CameraManager.getViewTop(), false,
                1, 0f, 1.5f, this);
    }

    public final void initBones()
    {
        bulletsGroup = this.skeleton2.hud.skeleton.b("Bullets");
        rock4Bone = this.skeleton2.hud.skeleton.c(bulletsGroup.e().c(), "fallingRock4");
        rock5Bone = this.skeleton2.hud.skeleton.c(bulletsGroup.e().c(), "fallingRock5");
        rock6Bone = this.skeleton2.hud.skeleton.c(bulletsGroup.e().c(), "fallingRock6");
    }

    public final void launchRocks()
    {
        // Launches as many rocks as the loop test allows against min(alphaScale, 3). An alpha
        // scale of 1 launches one, 2.5 launches three (i = 0, 1, 2), and 0 launches none. Indices
        // 3 and 4 of the five rocks are never reached here.
        for (int i = 0; i < Math.min(getAlphaScale(), 3.0f); i++)
        {
            FallingRock rock = rocks.get(i);
            float scale = randomScale();
            // A rock type of 1 gives 1.1, which is added to drawOrder as the emitter's third
            // value.
            float baseScale = Float.parseFloat("1." + rock.type);

            MapManager.getInstance().activateEntity(rock);

            // The same emitter is overwritten for each rock, so onLoad must consume its values
            // before the next pass. Both scale arguments get one random value, which keeps each
            // rock's proportions.
            rockEmitter.setValues(position.x, position.y, drawOrder + baseScale,
                    horizontalOffset(i), randomOffsetX(), scale, scale, 0, 8, 0.5f, 5);

            rock.onLoad(rockEmitter);
        }
    }

    // ---------------- Animation callbacks ----------------
    @Override
    public void onAnimationEnd(int trackIndex)
    {
        triggerAttack(null);
    }

    @Override
    public void onEvent(int trackIndex, float time, String eventName)
    {
        // Reacts to every event name on every track, so each event in the launch animation fires
        // another volley.
        bulletsGroup.g(null);
        launchRocks();
    }

    @Override
    public void validate()
    {
        if (disposing) return;
        disposing = true;

        if (rockEmitter != null) rockEmitter.dispose();
        rockEmitter = null;

        if (rocks != null)
        {
            // 1. Release the objects in the list
            for (int i = 0; i < rocks.size(); i++)
            {
                if (rocks.get(i) != null)
                {
                    rocks.get(i).validate();
                }
            }

            // 2. Clear the list itself
            rocks.clear();
        }
        rocks = null;

        super.validate();

        disposing = false;
    }

    // ---------------- Update ----------------
    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 owner)
    {
        AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, owner);
    }

    @Override
    public void applyParams(ActorParams params)
    {
        super.applyParams(params);
        // Copied after super.applyParams, so launched rocks get the same parent as this attack.
        rockEmitter.parent = params.parent;
    }

    @Override
    public void updateState()
    {
        stepScroll();
        position.y += previousPosition.y;
    }

    public final void initRocks()
    {
        rocks = new ObjectList<>();

        // Five rocks are created once, with effects off and type 1, named Rocks.0 to Rocks.4.
        for (int i = 0; i < 5; i++)
        {
            EntityData data = new EntityData();
            data.resetDefaults();
            data.name = "Rocks." + i;
            data.attributes.put("playVFX", "false");
            data.attributes.put("type", String.valueOf(1));
            rocks.add(new FallingRock(data));
        }
    }

    public final e.c.a.y.b pickBone()
    {
        // Results 5 and 6 choose those bones. A result of 4, or any other value, falls back to
        // rock4Bone.
        switch (AnalyticsTracker.randomInt(4, 7))
        {
            case 5:
                return rock5Bone;
            case 6:
                return rock6Bone;
            default:
                return rock4Bone;
        }
    }

    /**
     * While randomFloat stays inside its bounds, this yields about 0.25 to 0.475.
     */
    public final float randomScale() { return AnalyticsTracker.randomFloat(1f, 1.9f) * 0.25f; }

    public final float horizontalOffset(int index)
    {
        // Even indices draw from randomInt(-5, 0) and odd ones from randomInt(1, 5), so successive
        // rocks alternate sides. Indices 0 and 2 use the first range and index 1 the second.
        if ((index % 2) != 1)
        {
            return AnalyticsTracker.randomInt(-5, 0);
        }
        else
        {
            return AnalyticsTracker.randomInt(1, 5);
        }
    }

    @Override
    public void onCollisionPush(float impactX, float impactY, PooledActor other)
    {
        //DO NOTHING
    }

    @Override
    public void onAttackReady()
    {
    }

    @Override
    public void onHit(PooledActor source)
    {
        //DO NOTHING
    }

    @Override
    public void checkHitAt()
    {

        boolean platformHIt = false;

        // Probes one velocity step ahead of position.x and targetY. The death and vines flags are
        // always in the mask. An id of 1 adds FLAG_IGNORE_BULLETS, 2 adds
        // FLAG_IGNORE_ENEMY_BULLETS, and other ids add nothing.
        Collider collider = MapManager.getInstance().findColliderByMask(position.x + previousPosition.x, targetY + previousPosition.y, Collider.FLAG_DEATH | Collider.FLAG_VINES | (this.id == 1 ? Collider.FLAG_IGNORE_BULLETS : this.id == 2 ? Collider.FLAG_IGNORE_ENEMY_BULLETS : 0));
        if (collider != null)
        {
            platformHIt = true;
        }

        if (platformHIt)
        {
            this.skeleton2.setState(ProjectileStats.hitAnim, false, 1);
            // depth is zeroed just below, so the landing effect and sound play only on the first
            // contact after reset. The hit animation is set on every contact.
            if (depth != 0)
            {
                Vfx.spawnSimple(Vfx.fallingRockLand2, position.x, this.renderer.getTop(), false, 1, this);
                SoundBank.playInBackground(InputIds.impactSound, false);
            }
            depth = 0;
        }
    }
}
