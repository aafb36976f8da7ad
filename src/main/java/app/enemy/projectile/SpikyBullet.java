/*
 * Pooled enemy projectile that moves in a straight line at a constant per-step velocity and
 * ignores hits, attacks and animation events. spawn obtains an instance, runs initialize and adds
 * it to the map. initialize resets the skeleton to its setup pose before applyParams, and
 * applyParams picks the animation state and facing from the params.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import app.collider.Layers;
import app.core.AnimationController;
import app.debug.Debug;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import e.b.a.u.r.e_2;
import game.assets.GameAssets;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.MapManager;
import game.core.Vec3;

public class SpikyBullet extends ActorBase {
    public SpikyBullet() {
        super(1302, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new Layers(this.skeleton2.hud.skeleton, this);
    }

    public static SpikyBullet spawn(ActorParams params) {
        SpikyBullet instance = (SpikyBullet) PooledActor.pool.obtain(SpikyBullet.class);
        // Returns null when the pool is empty, so the caller must check the result.
        if (instance == null) {
            Debug.log("CRAB BULLET POOL IS EMPTY", (short) 2);
            return null;
        }

        instance.initialize(params);
        EntityCreatorJA3.addToList(MapManager.getInstance(), instance, instance.name);
        return instance;
    }

    @Override
    public void onAnimationEnd(int animId) {}

    @Override
    public void onEvent(int eventId, float value, String message) {}

    @Override
    public void drawSprite(e_2 spriteBatch, Vec3 cameraDrawXY) {
        AnimationController.applyWithMode(spriteBatch, this.skeleton2.hud.skeleton, cameraDrawXY);
    }

    @Override
    public void onHit(PooledActor actor) {}

    @Override
    public void onAttackReady() {}

    @Override
    public void applyParams(ActorParams params) {
        super.applyParams(params);

        if (params.state == 0) {
            // no state given: use the default crab bullet state
            this.skeleton2.setState(Ids.ProjectileStats.crabBullet, false, -1);
            // A positive direction flips the sprite on x.
            this.skeleton2.hud.skeleton.setFlipX(params.direction > 0);
        } else {
            // The no-flip state keeps whatever flip the skeleton already has; every other explicit
            // state follows the direction, as the default state does.
            if (params.state != Ids.ProjectileStats.crabBulletNoFlip) {
                this.skeleton2.hud.skeleton.setFlipX(params.direction > 0);
            }
            this.skeleton2.setState(params.state, false, -1);
        }
    }

    @Override
    public void updateState() {
        // There is no gravity or drag: position moves by the same previousPosition velocity on
        // every update.
        this.position.x += this.previousPosition.x;
        this.position.y += this.previousPosition.y;
    }

    public void initialize(ActorParams params) {
        // Resetting to the setup pose first stops flips or bone changes from a previous use of
        // this pooled instance from carrying over.
        this.skeleton2.hud.skeleton.setToSetupPose();
        this.applyParams(params);
        this.renderer.setLayer("enemyBulletNonDestroyable");
        this.depth = 5f;
        this.updateBounds();
    }
}
