/*
 * Fires a boomerang staff that travels horizontally and turns around near a return point. init
 * records the shooting enemy and the return point from the spawn data. On each update, updateState
 * reverses the x velocity within 10 units of that point and moves along x. It ends the staff
 * off-screen unless the shooter is in state 92. validate releases both held objects, validating
 * the shooter and deallocating the point, under a re-entry guard.
 */
package app.enemy.projectile;

import com.taltavik.newgameproject.EntityCreatorJA3;

import e.b.a.u.r.e_2;

import game.assets.GameAssets;
import game.assets.Ids.EnemyBulletConstants;
import app.debug.Debug;
import app.enemy.state.EnemyEntity;
import app.game.actor.ActorBase;
import app.game.actor.ActorParams;
import game.core.PooledActor;
import game.core.Vec3;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ActorSkeleton;
import app.collider.Layers;
import app.core.AnimationController;

public class StaffProjectile extends ActorBase {

    /**
     * Set by init and read on every update, so it must stay non-null while the staff is active.
     */
    public EnemyEntity shooterEnemy;
    /**
     * Taken from data.targetPoint; validate deallocates it, so the staff treats it as its own.
     */
    public Vec3 returnPoint;
    /**
     * Prevents a nested validate, for example one reached through the shooter's own validate, from
     * releasing the same objects twice.
     */
    public boolean isDeallocating = false;

    public StaffProjectile() {
        super(1319, 2);
        skeleton2 = new ActorSkeleton(this, GameAssets.bulletAnimation);
        renderer = new Layers(skeleton2.hud.skeleton, this);
    }

    public static StaffProjectile spawn(ActorParams data) {
        StaffProjectile projectile = (StaffProjectile) PooledActor.pool.obtain(StaffProjectile.class);
        if (projectile == null) {
            Debug.log("STAFF POOL IS EMPTY", (short) 2);
        } else {
            projectile.init(data);
            EntityCreatorJA3.addToList(MapManager.getInstance(), projectile, projectile.name);
        }
        return projectile;
    }

    @Override
    public void onHit(PooledActor gameObject) {
        int id = gameObject.typeId;
    }

    @Override
    public void validate() {
        if (isDeallocating) {
            return;
        }
        isDeallocating = true;
        EnemyEntity enemy = shooterEnemy;
        if (enemy != null) {
            // Validating the staff also validates the enemy that threw it.
            enemy.validate();
        }
        shooterEnemy = null;
        Vec3 point = returnPoint;
        if (point != null) {
            point.deallocate();
        }
        returnPoint = null;
        super.validate();
        isDeallocating = false;
    }

    @Override
    public void drawSprite(e_2 batch, Vec3 offset) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, offset);
    }

    @Override
    public void updateState() {
        // Turn back once close to the return point
        if (Math.abs(position.x - returnPoint.x) < 10.0F) {
            // For example, with the position at 105, returnPoint.x at 100 and velocity 6, the
            // distance 5 is under 10, so the velocity becomes -6.
            previousPosition.x *= -1.0F;
        }
        // Only x advances; any y velocity from the spawn data is ignored.
        position.x += previousPosition.x;
        // Leaving the screen only destroys it while the shooter is not in state 92
        if (shooterEnemy.stateMachine.currentState.state != 92 && !GeometryUtils.intersectsRect(this, MapManager.removeRect)) {
            triggerAttack(null);
        }
    }

    public void init(ActorParams data) {
        skeleton2.hud.skeleton.setToSetupPose();
        skeleton2.setState(EnemyBulletConstants.STAFF, false, -1);
        skeleton2.hud.skeleton.setFlipX(true);
        // The staff uses the "boomerang" collision tag instead of the non-destroyable bullet tag
        // the other projectiles use.
        renderer.setCollisionTag("boomerang");
        // This clears velocity left over from the instance's previous pooled use before the new
        // parameters are applied.
        previousPosition.reset();
        applyParams(data);
        updateBounds();
        // data.animationTarget must be an EnemyEntity, or this cast throws ClassCastException.
        shooterEnemy = (EnemyEntity) data.animationTarget;
        returnPoint = data.targetPoint;
    }

    @Override
    public void onAnimationEnd(int state) {
    }

    @Override
    public void onCollisionPush(float x, float y, PooledActor gameObject) {
    }

    @Override
    public void onAttackReady() {
    }

    @Override
    public void onEvent(int eventId, float value, String eventName) {
    }

    /**
     * This empty override keeps the base idle-target check from running for the staff.
     */
    @Override
    public void checkIdleTarget() {
    }

    /**
     * This empty override keeps the base per-frame hit probe from running, so map colliders do not
     * stop the staff.
     */
    @Override
    public void checkHitAt() {
    }
}
