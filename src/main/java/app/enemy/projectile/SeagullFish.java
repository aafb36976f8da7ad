/*
 * A pooled fish projectile that flies straight at the velocity held in previousPosition and turns
 * its sprite along that heading. configure resets the skeleton into the seagull state, sets the
 * layer, params and bounds, and then stores the extra angle. Each update sets the rotation, calls
 * stepScroll, and adds the velocity to the position. fireEffect spawns the fish impact effect at
 * the anchor position.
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
import game.assets.Vfx;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import game.assets.Ids.ProjectileStats;
import app.core.AnimationController;

public class SeagullFish extends ActorBase {
    /**
     * Degrees added to the travel heading on every update. It is copied from params.angle in
     * configure.
     */
    public float angleOffset;
    public boolean releasing = false;

    public static SeagullFish spawn(ActorParams params) {
        SeagullFish seagull = (SeagullFish) pool.obtain(SeagullFish.class);
        if (seagull == null) {
            Debug.log("SEAGULL_FISH POOL IS EMPTY", (short) 2);
        } else {
            seagull.configure(params);
            EntityCreatorJA3.addToList(MapManager.getInstance(), seagull, seagull.name);
        }
        return seagull;
    }

    public SeagullFish() {
        super(1307, 2);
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
        // previousPosition holds the per-frame velocity. atan2 keeps the quadrant, so velocities
        // (4, 4) and (-4, -4) give 45 and -135 before angleOffset is added.
        rotation = (float) Math.toDegrees(Math.atan2(previousPosition.y, previousPosition.x)) + angleOffset;
        // Rotation is computed before the move, so the heading matches the velocity applied in
        // this same frame.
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
    public void fireEffect() {
        Vfx.spawnAtLocation(Vfx.fishImpact, getAnchorPosition(), false, 1, 0.0f, 0.75f, this);
    }

    @Override
    public void onAttackReady() {
    }

    @Override
    public void validate() {
        if (releasing) return;
        // Nested calls that arrive while super.validate runs see releasing as true and return at
        // once.
        releasing = true;
        super.validate();
        releasing = false;
    }

    public void configure(ActorParams params) {
        skeleton2.hud.skeleton.t();
        skeleton2.setState(ProjectileStats.seagullState, false, -1);
        skeleton2.hud.skeleton.p(true);
        this.renderer.setLayerByName("enemyBulletNonDestroyable");
        applyParams(params);
        depth = 5.0f;
        updateBounds();
        // angleOffset is assigned last, so updateBounds above runs before it changes, and the
        // rotation picks it up on the next updateState.
        angleOffset = params.angle;
    }
}
