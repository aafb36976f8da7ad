/*
 * Pooled falling egg owned by the eagle boss. spawnFromPool takes an instance from the pool,
 * copies the ActorParams slots and plays IDLE. Each frame updateState moves it by its vertical
 * velocity until visible2 is set, then spawns a splash and plays HATCH. Event 69 fires a homing
 * BeetleEnemy or a FruitBomb, chosen by the homing flag. The egg hides when HATCH ends or when it
 * leaves paintRect.
 */
package app.game.player.action;

import app.collider.RectCollider;
import app.core.AnimationController;
import app.debug.Debug;
import app.enemy.beetle.BeetleEnemy;
import app.enemy.projectile.FruitBomb;
import app.game.actor.ActorParams;
import com.taltavik.newgameproject.EntityCreatorJA3;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.UnitMovement;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;

public class EagleEgg extends PooledActor {
    /**
     * Reused for every bomb this egg fires; fireBomb overwrites its fields each time.
     */
    public ActorParams bombBullet;
    public EagleBoss owner;
    public boolean homing;
    /**
     * Reused spawn data for the homing shot, reset on each fire.
     */
    public EntityData homingBullet;

    public EagleEgg() {
        super(442);
        initAnimation();
        this.bombBullet = new ActorParams();
        this.homingBullet = new EntityData();
    }

    /**
     * Returns null when the pool is empty, after logging, so callers must check before using the
     * egg.
     */
    public static EagleEgg spawnFromPool(ActorParams spec, boolean homing) {
        EagleEgg egg = (EagleEgg) pool.obtain(EagleEgg.class);
        if (egg != null) {
            egg.activate(spec);
            egg.homing = homing;
            EntityCreatorJA3.addToList(MapManager.getInstance(), egg, egg.name);
        } else {
            Debug.v("EAGLE_EGG POOL EMPTY !!!!");
        }
        return egg;
    }

    @Override
    public void updateState() {
        UnitMovement.snapToGround(this);
        // While visible2 is false, or while skeleton2.originX equals HATCH, the egg keeps moving
        // by previousPosition.y (spec value4) each frame. Otherwise it spawns a splash and starts
        // HATCH.
        if (!this.visible2 || this.skeleton2.originX == Ids.EggAnim.HATCH) {
            this.position.y += this.previousPosition.y;
        } else {
            spawnSplash();
            playHatchAnimation();
        }
        // Leaving paintRect hides the egg whatever its animation.
        if (!intersects(MapManager.paintRect)) {
            setHidden(true);
        }
        this.skeleton2.unload();
        this.renderer.updatePosition();
    }

    @Override
    public void render(e_2 b, Vec3 cameraOffset) {
        AnimationController.applyWithMode(b, skeleton2.hud.skeleton, cameraOffset);
        if (renderer != null) {
            renderer.draw(b, cameraOffset);
        }
    }

    @Override
    public void onAnimationEnd(int animId) {
        // Only the end of HATCH hides the egg.
        if (animId == Ids.EggAnim.HATCH) {
            setHidden(true);
        }
    }

    @Override
    public void onEvent(int eventId, float trackTime, String eventName) {
        if (eventId == 69) {
            if (this.homing) {
                fireHoming();
            } else {
                fireBomb();
            }
        }
    }

    public final void playHatchAnimation() {
        this.skeleton2.setState(Ids.EggAnim.HATCH, false, 1);
    }

    public void activate(ActorParams spec) {
        copyFromSpec(spec);
        playIdleAnimation();
        this.depth = 30.0f;
        setHidden(false);
        // visible2 starts false, so a fresh egg moves before it hatches.
        this.visible2 = false;
    }

    public final void spawnSplash() {
        // The splash is placed at the egg's x and at the top of its renderer bounds.
        Vfx.spawnDefault(Vfx.impactExplosion, position.x, renderer.getTop(), 1, this);
    }

    public final void copyFromSpec(ActorParams spec) {
        // The spawnAt slots (see ActorBase.applyParams): value0/1 position, value2 draw order,
        // value4 vertical velocity, value7 rotation, value12 damage.
        this.position.x = spec.value0;
        this.position.y = spec.value1;
        this.hitDamage = spec.value12;
        this.previousPosition.y = spec.value4;
        this.drawOrder = spec.value2;
        this.rotation = spec.value7;
        // spec.animationTarget (the shooter) must be an EagleBoss or this cast throws. fireBomb reads owner fields,
        // so the owner must be non-null.
        this.owner = (EagleBoss) spec.animationTarget;
    }

    public final void initAnimation() {
        GameAssets.loadRocksAnimation();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.rocksAnimation);
        this.renderer = new RectCollider(this);
        this.renderer.setLayerByName("enemyLayer");
    }

    public final void playIdleAnimation() {
        this.skeleton2.setState(Ids.EggAnim.IDLE, false, -1);
        this.skeleton2.unload();
    }

    public final void fireHoming() {
        this.homingBullet.resetDefaults();
        EntityData data = this.homingBullet;
        // The position is passed as x, y and drawOrder, and the speed "3" is set as a string
        // attribute.
        float[] coords = new float[3];
        Vec3 pos = this.position;
        coords[0] = pos.x;
        coords[1] = pos.y;
        coords[2] = this.drawOrder;
        data.position = coords;
        data.attributes.put("speed", "3");
        Actor fruitBumbee = new BeetleEnemy(this.homingBullet);
        EntityCreatorJA3.addToList(MapManager.getInstance(), fruitBumbee, fruitBumbee.name);
        MapManager.getInstance().spatialGrid.addEntity(fruitBumbee);
    }

    public final void fireBomb() {
        this.bombBullet.spawnAt(this.position.x, this.position.y, 0.0f, 0.0f, 0.2f, 1.5f, 1.5f, 0.0f, 1.0f, this.drawOrder);
        this.bombBullet.shotType = Vfx.explosiveExplosionBig;
        // FruitBomb takes its shooter from animationTarget.
        this.bombBullet.animationTarget = this.owner;
        this.bombBullet.label = "eagleeggbomb";
        ActorParams bomb = this.bombBullet;
        // Bomb damage against enemies and the bomb's active time follow the owner's values at the
        // moment of firing.
        bomb.enemyDamage = this.owner.bombDamageToEnemy;
        bomb.activeTime = this.owner.fruitBombActiveTime;
        FruitBomb.spawn(this.bombBullet);
    }

    /** Back to the shared pool when the actor is destroyed (as IceBall). */
    @Override
    public void onDestroy() {
        pool.free(this);
    }

    @Override
    public boolean isHitBy(ScaledRect hitbox) {
        // Every hitbox counts as a hit, while canCollideWith below refuses all actors.
        return true;
    }

    @Override
    public void onReset() {
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        return false;
    }

    @Override
    public void initAfterLoad() {
    }
}
