/*
 * A pooled shockwave that finishes when its animation ends and whose horizontal bounds reach
 * toward a bone of its skeleton. configure sets the state, the direction flag, the time scale and
 * the layer from params, then stores the owning enemy and computes bounds. updateState recomputes
 * the bounds every frame because the bone moves with the animation. Touching an actor of type 11
 * stuns that stored owner.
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
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import app.enemy.state.EnemyEntity;
import app.core.AnimationController;

public class RhinoWave extends ActorBase {
    public e.c.a.e_2 boundingBox;

    public static RhinoWave spawn(ActorParams params) {
        RhinoWave rhinoWave = (RhinoWave) pool.obtain(RhinoWave.class);
        if (rhinoWave == null) {
            Debug.log("RHINO WAVE POOL IS EMPTY", (short) 2);
        } else {
            rhinoWave.configure(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), rhinoWave, rhinoWave.name);
        }
        return rhinoWave;
    }

    public RhinoWave() {
        super(1325, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.vfxSprite);
        renderer = new Layers(skeleton2.hud.skeleton, this);
        boundingBox = skeleton2.hud.skeleton.a("boundingbox");
    }

    @Override
    public void updateBounds() {
        // bounds are skipped while no skeleton2 is assigned.
        if (skeleton2 == null) return;
        // the bounds reach out to the bounding box bone on the side the wave faces
        if (skeleton2.hud.skeleton.h()) {
            // Worked example for the else branch: position.x 100, width 80, alpha scale 1 and bone
            // x 160 give startX 60 and targetX 140 + 60 = 200. This branch mirrors that and
            // extends startX instead.
            startX = position.x - (skeleton2.getWidth() * getAlphaScale()) / 2 - Math.abs(boundingBox.n() - position.x);
            targetX = position.x + (skeleton2.getWidth() * getAlphaScale()) / 2;
        } else {
            startX = position.x - (skeleton2.getWidth() * getAlphaScale()) / 2;
            targetX = position.x + (skeleton2.getWidth() * getAlphaScale()) / 2 + Math.abs(boundingBox.n() - position.x);
        }
        startY = position.y - (skeleton2.getHeight() * getScaleY()) / 2;
        targetY = position.y + (skeleton2.getHeight() * getScaleY()) / 2;

    }

    @Override
    public void onAnimationEnd(int state) {
        // any skeleton2 ending, whatever its state, finishes the wave.
        triggerAttack(null);
    }

    @Override
    public void onHit(PooledActor other) {
        if (other.typeId == 11) {
            physicsBody.stunned = true;
        }
    }

    @Override
    public void updateState() {
        updateBounds();
    }

    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 point) {
        // srcFunc and dstFunc are read before playAnimation and handed back to batch.H after it.
        // Values that playAnimation changes are therefore put back before the debug lines and
        // later draws.
        int srcFunc = batch.E();
        int dstFunc = batch.D();
        AnimationController.playAnimation(batch, skeleton2.hud.skeleton, point, true);
        batch.H(srcFunc, dstFunc);
        drawDebugLines(batch, point);
    }

    @Override
    public void onEvent(int index, final float value, String data) {
    }

    @Override
    public void onAttackReady() {
    }

    public void configure(ActorParams params) {
        skeleton2.hud.skeleton.t();
        skeleton2.setState(params.state, true, 1);
        // Passes true only for a negative direction, so a direction of zero is treated like a
        // positive one.
        skeleton2.hud.skeleton.p(params.direction < 0);
        skeleton2.hud.setTimeScale(params.timeScale);
        this.renderer.setLayerByName("enemyBulletNonDestroyable");
        applyParams(params);
        // Assigned after applyParams, so depth ends at 5 whatever params hold.
        depth = 5.0f;
        // params.animationTarget must be an EnemyEntity or this cast throws. onHit stuns it.
        physicsBody = (EnemyEntity) params.animationTarget;
        updateBounds();
    }
}
