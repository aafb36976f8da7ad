/*
 * A pooled gas cloud that plays a three-stage animation and keeps a light on itself while it
 * lives. spawn takes an instance from the shared pool, and configure resets its skeleton, layer,
 * owner and params, then enables the light before the cloud is added to the map. Each animation
 * end moves it from start to loop to end. The last end calls triggerAttack, and onAttackReady then
 * disables the light. Overlapping actors get a message instead of a collision, and when
 * isAnimationReady is true it stops colliding and jumps to the end stage.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.MapManager;
import game.core.Vec3;
import app.collider.Layers;
import app.debug.Debug;
import game.assets.GameAssets;
import game.assets.LightingManager;
import game.assets.Vfx;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.core.AnimationController;
import app.core.Bitmap;

public class PoisonGas extends ActorBase {
    public boolean releasing = false;
    /**
     * Result of looking up "boundingbox" in the gas skeleton. drawHealth centers the
     * LightingManager.batch image on its coordinates.
     */
    public e.c.a.e_2 boundingBox;

    public static PoisonGas spawn(ActorParams params) {
        PoisonGas bombPoison = (PoisonGas) pool.obtain(PoisonGas.class);
        // An empty pool yields null, which is logged and returned as is, so callers must check for
        // null.
        if (bombPoison == null) {
            Debug.log("POISON GAS POOL IS EMPTY", (short) 2);
        } else {
            bombPoison.configure(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), bombPoison, bombPoison.name);
        }
        return bombPoison;
    }

    public PoisonGas() {
        super(1314, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.vfxSprite);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        boundingBox = skeleton2.hud.skeleton.a("boundingbox");
    }

    @Override
    public void drawHealth(e.b.a.u.r.e_2 batch, Vec3 point) {
        // Scales the LightingManager.batch image to the actor's width. For example, a renderer 200
        // wide over an image 100 wide gives a scale of 2 on both axes.
        float scale = this.renderer.getWidth() / LightingManager.batch.getWidth();
        Bitmap.drawBitmapRotatedColor(batch, LightingManager.batch, boundingBox.n() - LightingManager.batch.getWidth() / 2 - point.x, boundingBox.o() - LightingManager.batch.getHeight() / 2 - point.y, LightingManager.batch.getWidth() / 2, LightingManager.batch.getHeight() / 2, 0.0f, scale, scale, 255.0f);
    }

    @Override
    public void updateState() {
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        // Every overlapping actor gets message 600 with this gas as the sender, and the false
        // result reports no collision.
        other.onMessage(600, this);
        return false;
    }

    @Override
    public void onHit(PooledActor other) {
    }

    @Override
    public void checkHitAt() {
    }

    @Override
    public void onAttackReady() {
        LightingManager.disableLight(this);
    }

    @Override
    public void validate() {
        // Nested calls made while releasing is true return at once, so the cleanup below runs once
        // per call chain.
        if (releasing) return;
        releasing = true;
        boundingBox = null;
        super.validate();
        releasing = false;
    }

    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 point) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, point);
    }

    @Override
    public void onEvent(int index, final float value, String data) {
    }

    @Override
    public void checkIdleTarget() {
        // once its plant is dead, the gas leaves the collision layers and plays its end state.
        if (isAnimationReady()) {
            this.renderer.setLayerByName("ignoreCollisions");
            skeleton2.setState(Vfx.gasEffectEnd, false, 1);
        }
    }

    @Override
    public void onAnimationEnd(int state) {
        if (state == Vfx.gasEffectStart) {
            skeleton2.setState(Vfx.gasEffect, false, 1);
        } else if (state == Vfx.gasEffect) {
            skeleton2.setState(Vfx.gasEffectEnd, false, 1);
        } else {
            triggerAttack(null);
        }
    }

    public void configure(ActorParams params) {
        skeleton2.hud.skeleton.t();
        skeleton2.setState(Vfx.gasEffectStart, false, 1);
        this.renderer.setLayerByName("enemyBulletNonDestroyable");
        animationTarget = params.animationTarget;
        applyParams(params);
        updateBounds();

        LightingManager.enableLight(this);
    }
}
