/*
 * Pooled ground-fire projectile. spawn takes an instance from the shared pool, copies the spawn
 * parameters, resets the animation and adds the projectile to the map. Each updateState snaps it
 * onto a collider found at its position and fades it in. While no collider is found, it keeps
 * moving vertically. Once grounded it switches to its impact animation, hides itself when that
 * animation ends, and returns to the pool in onRemove. It never reports a collision, but touching
 * an actor of typeId 11 sends that actor message 600.
 */
package app.game.player.action;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.collider.Collider;
import app.collider.Layers;
import app.core.AnimationController;
import app.debug.Debug;
import app.game.actor.ActorParams;
import app.gameplay.GameplayScreen;
import game.assets.AdditiveVfx;
import game.assets.GameAssets;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;

public class GroundFireProjectile extends PooledActor {
    public int hitAnim,initialAnim;

    public GroundFireProjectile() {
        super(441);
        createAnimator();
    }

    public static GroundFireProjectile spawn(ActorParams params) {
        // When obtain gives null, the error is logged and null is returned without adding anything
        // to the map. fireGroundWave ignores the return value.
        GroundFireProjectile projectile = (GroundFireProjectile) PooledActor.pool.obtain(GroundFireProjectile.class);
        if (projectile != null) {
            projectile.start(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), projectile, projectile.name);
        } else Debug.error("GROUND_FIRE" + " POOL EMPTY !!!!");
        return projectile;
    }

    @Override
    public void updateState() {
        snapToGround(this);
        // Alpha climbs 0.1 per update until it reaches 0.5, about five updates from the 0 set in
        // resetAnim.
        // setAlpha stores alpha2 (PooledActor), so alpha2 is read back here.
        if (alpha2 < 0.5F) {
            setAlpha(alpha2 + 0.1F);
        }
        // visible2 comes from snapToGround. Without ground, y advances by previousPosition.y, the
        // vertical speed from copyParams. Once grounded, the hitAnim switch runs only while
        // skeleton2.originX differs from hitAnim; it sets alpha to 1 and rotation to 0.
        if (!this.visible2) {
            this.position.y = position.y + previousPosition.y;
        } else if (skeleton2.originX != hitAnim) {
            setAlpha(1f);
            skeleton2.setState(hitAnim, false, 1);
            skeleton2.unload();
            this.rotation = 0;
        }
        skeleton2.unload();
        renderer.update();
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 cameraRef) {
        AnimationController.playAnimation(batch, skeleton2.hud.skeleton, cameraRef, true);
        if (renderer != null) {
            renderer.render(batch, cameraRef);
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public void onEvent(int id, float value, String message) {

    }

    @Override
    public void updateBounds() {
        this.startX = this.renderer.getLeft();
        this.targetX = this.renderer.getRight();
        this.startY = this.renderer.getBottom();
        this.targetY = this.renderer.getTop();

    }

    @Override
    public void onAnimationEnd(int animationId) {
        // Only the end of the impact animation hides the projectile. The spawn animation ending
        // has no effect.
        if (animationId == hitAnim) {
            setHidden(true);
        }
    }

    @Override
    public boolean canCollideWith(PooledActor go) {
        // Always returns false. Its only effect is the message sent to typeId 11 actors.
        if (go.typeId == 11) {
            go.onMessage(600, this);
        }
        return false;
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        return true;
    }

    /** Back to the shared pool when the map drops it, hidden (as Vfx). */
    @Override
    public void onRemove() {
        PooledActor.pool.free(this);
    }


    public void start(ActorParams params) {
        // copyParams must come first, because resetAnim and the update read hitAnim from it.
        // resetAnim zeroes alpha so the fade-in starts from 0, and unhiding comes last.
        copyParams(params);
        resetAnim();
        this.depth = 30;
        setHidden(false);
    }

    public final void copyParams(ActorParams params) {
        // The spawnAt slots (see ActorBase.applyParams): value0/1 position, value12 damage, value4
        // vertical speed, value2 draw order, value7 rotation; the impact animation is shotType.
        position.x = params.value0;
        position.y = params.value1;
        this.hitDamage = params.value12;
        previousPosition.y = params.value4;
        drawOrder = params.value2;
        rotation = params.value7;
        hitAnim = params.shotType;
    }

    public final void createAnimator() {
        // The additive VFX must be loaded before a skeleton is built from them (the pool is made while the map loads).
        GameAssets.additiveVfx();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.additiveVfx);
        renderer = new Layers(skeleton2.hud.skeleton,this);
        this.renderer.setLayerByName("enemyLayer");
    }

    public final void resetAnim() {
        // Every spawn starts from EAGLE_FIRE without looping, whatever animation the previous use
        // from the pool ended on.
        initialAnim = AdditiveVfx.EAGLE_FIRE;
        skeleton2.setState(initialAnim, false, -1);
        skeleton2.unload();
        setAlpha(0);
    }

    public Collider snapToGround(PooledActor go) {
        float rx = go.position.x;
        // Probes at the actor's x and half its height above its y, and asks MapManager for the
        // collider at that point. With surfaceY 118.4 and height 40, y becomes ceil(98.4) = 99, so
        // the actor rests on the surface.
        float ry = go.position.y + go.renderer.getHeight() / 2;
        Collider m = MapManager.getInstance().findColliderAt(rx, ry);
        if (m != null) {
            float surfaceY = GeometryUtils.nearestValue(m.getYRange(rx), ry);
            // A surface below the hero's y is ignored. The method returns before moving the actor
            // or touching visible2, so the previous visible2 stays in force.
            if(surfaceY < GameplayScreen.hero.position.y)return null;
            go.position.y = (float) Math.ceil(surfaceY - go.renderer.getHeight() / 2);
            go.visible2 = true;
        } else {
            // Without a collider, visible2 turns false and updateState keeps moving the projectile
            // vertically.
            go.visible2 = false;
        }
        return m;
    }
}
