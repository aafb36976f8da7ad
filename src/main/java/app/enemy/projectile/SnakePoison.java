/*
 * A pooled poison shot that travels straight at the velocity stored in previousPosition and
 * rotates with it. spawn pulls an instance from the pool. configure then sets the poison state, a
 * skeleton flag taken from the owner's physicsBody, the bullet layer, depth, bounds and the angle
 * offset. After that, updateState steps the position by that velocity each frame. Hits and
 * animation ends do nothing of their own.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import game.core.ActorSkeleton;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Vec3;
import app.collider.Layers;
import app.debug.Debug;
import game.assets.GameAssets;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import game.assets.Ids.ProjectileStats;
import app.core.AnimationController;

public class SnakePoison extends ActorBase {
    /**
     * Degrees added to the computed heading. It is copied from params.angle in configure.
     */
    public float angleOffset;
    public boolean releasing = false;

    public static SnakePoison spawn(ActorParams params) {
        SnakePoison poison = (SnakePoison) pool.obtain(SnakePoison.class);
        if (poison == null) {
            Debug.log("SNAKE POISON POOL IS EMPTY", (short) 2);
        } else {
            poison.configure(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), poison, poison.name);
        }
        return poison;
    }

    public SnakePoison() {
        super(1306, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new Layers(skeleton2.hud.skeleton, this);
    }

    @Override
    public void onAnimationEnd(int state) {
    }

    @Override
    public void onHit(PooledActor other) {
    }

    @Override
    public void updateState() {
        rotation = GeometryUtils.atanDegrees(previousPosition.y / previousPosition.x) + angleOffset;
        // Rotation is set before stepScroll and before the move, using the velocity about to be
        // applied.
        stepScroll();
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    @Override
    public void drawSprite(e.b.a.u.r.e_2 batch, Vec3 point) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, point);
    }

    @Override
    public void onEvent(int index, final float value, String data) {
    }

    @Override
    public void onAttackReady() {
    }

    @Override
    public void validate() {
        // Nested calls made while releasing is true return at once.
        if (releasing) return;
        releasing = true;
        super.validate();
        releasing = false;
    }

    public void configure(ActorParams params) {
        skeleton2.hud.skeleton.t();
        skeleton2.setState(ProjectileStats.poisonState, false, -1);
        // only owner facing 1 sets the flag. params.animationTarget and its physicsBody must be non-null.
        skeleton2.hud.skeleton.p(params.animationTarget.physicsBody.baseHeight == 1);
        this.renderer.setLayerByName("enemyBulletNonDestroyable");
        applyParams(params);
        // Assigned after applyParams, so depth ends at 5 regardless of params.
        depth = 5.0f;
        updateBounds();
        angleOffset = params.angle;
    }
}
