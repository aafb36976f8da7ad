/*
 * A projectile that travels in a straight line, using previousPosition as its per-update velocity,
 * and turns its bullet skeleton to face that velocity. updateState does the turning and moving,
 * drawSprite draws the skeleton, fireEffect plays the stone impact at the anchor point, and
 * validate guards itself against being re-entered.
 */
package app.enemy.projectile;

import e.b.a.u.r.e_2;

import game.assets.GameAssets;
import game.assets.Vfx;
import app.game.actor.ActorBase;
import game.core.PooledActor;
import game.core.Vec3;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import app.collider.Layers;
import app.core.AnimationController;

public class AngledShot extends ActorBase {

    /**
     * Degrees added to the angle that updateState works out from the velocity.
     */
    public float rotationOffset;
    public boolean isDeallocating = false;

    public AngledShot() {
        super(1301, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new Layers(skeleton2.hud.skeleton, this);
    }

    @Override
    public void validate() {
        // A call that arrives while super.validate is still running returns at once, so validate
        // cannot recurse through itself.
        if (isDeallocating) {
            return;
        }
        isDeallocating = true;
        super.validate();
        isDeallocating = false;
    }

    @Override
    public void drawSprite(e_2 batch, Vec3 offset) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, offset);
    }

    @Override
    public void fireEffect() {
        Vfx.spawnAtPoint(Vfx.stoneImpact, getAnchorPosition(), false, 1, this);
    }

    /**
     * The arctangent of y over x only covers -90 to 90 degrees, so 180 is added when moving left:
     * a velocity of (-3, 3) gives -45 + 180 = 135 degrees, plus rotationOffset.
     */
    @Override
    public void updateState() {
        // Face the direction of travel
        rotation = GeometryUtils.atanDegrees(previousPosition.y / previousPosition.x) + rotationOffset
                + (previousPosition.x < 0 ? 180 : 0);
        skeleton2.unload();
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    @Override
    public void onAnimationEnd(int state) {
    }

    @Override
    public void onAttackReady() {
    }

    @Override
    public void onEvent(int eventId, float value, String eventName) {
    }

    @Override
    public void onHit(PooledActor gameObject) {
    }
}
