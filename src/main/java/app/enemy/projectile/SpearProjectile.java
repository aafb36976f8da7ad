/*
 * Fires a spear bullet that turns to face its direction of travel and slowly grows as it flies.
 * spawn takes an instance from the pool, runs init and registers it with the map. init chooses the
 * animation from the spawn state and records the shooter, then takes the shooter's drawOrder plus
 * one. updateState then rotates the spear from its velocity, eases its scale and moves it by the
 * stored velocity.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import e.b.a.u.r.e_2;

import game.assets.GameAssets;
import game.assets.Ids.GameConstants;
import app.debug.Debug;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import game.core.PooledActor;
import game.core.PooledActor;
import game.core.Vec3;
import game.core.MapManager;
import game.core.ActorSkeleton;
import game.core.Actor;
import game.core.GeometryUtils;
import app.collider.AdBanner;
import app.core.AnimationController;

public class SpearProjectile extends ActorBase {

    public SpearProjectile() {
        super(1311, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new AdBanner(skeleton2.hud.skeleton);
    }

    public static SpearProjectile spawn(ActorParams data) {
        SpearProjectile projectile = (SpearProjectile) PooledActor.pool.obtain(SpearProjectile.class);
        if (projectile == null) {
            Debug.log("SPEAR POOL IS EMPTY", (short) 2);
        } else {
            projectile.init(data);
            EntityCreatorJA3.addToList(MapManager.getInstance(), projectile, projectile.name);
        }
        return projectile;
    }

    @Override
    public void drawSprite(e_2 batch, Vec3 offset) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, offset);
    }

    @Override
    public void updateState() {
        // The angle comes from the velocity ratio y/-x; for example a velocity of (-4, 4) gives
        // atan(1), or 45. When x is 0 the float division yields infinity rather than throwing.
        rotation = GeometryUtils.atanDegrees(previousPosition.y / -previousPosition.x);
        // Each frame the scale moves 1% of the way toward scaleFactor * 4. For example, with
        // scaleFactor 1 and scale 1, the target is 4 and the next scale is 1.03.
        setAlphaScale(GeometryUtils.lerp(getAlphaScale(), drawOrder * 4.0F, 0.01F));
        position.x += previousPosition.x;
        position.y += previousPosition.y;
    }

    public void init(ActorParams data) {
        skeleton2.hud.skeleton.setToSetupPose();
        // The hit effect comes from the spawn data and is stored before applyParams runs.
        shotType = data.hitEffect;
        int animationId = data.state;
        // An animationId of 0 selects the default spear skeleton2.
        int id = animationId == 0 ? GameConstants.SPEAR_ANIMATION : animationId;
        skeleton2.setState(id, false, -1);
        renderer.setCollisionTag("enemyBulletNonDestroyable");
        applyParams(data);
        // The shooter must be set before the reads below, and must be non-null.
        animationTarget = data.animationTarget;
        updateBounds();
        Actor owner = animationTarget;
        drawOrder = owner.drawOrder;
        // The spear ends one draw order above its shooter; a shooter at 3 gives 4, which makes the
        // scale target in updateState 16.
        drawOrder = owner.drawOrder + 1.0F;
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
