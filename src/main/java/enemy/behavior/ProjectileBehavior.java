/*
 * Aims and fires an enemy projectile along an arc. restart returns the owner to idle, computes an
 * arc from the hero's position to the shoot bone into targetPoint, and turns that into a
 * normalized owner.angle. execute eases the bone's rotation toward that angle and moves the owner
 * only when repeat is set. handleEvent passes targetPoint to onAttackTarget, so restart must run
 * before the attack event for the aim to be current.
 */
package enemy.behavior;

import app.game.actor.SteeringMath;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.game.behavior.combat.FireBehavior;
import app.gameplay.GameplayScreen;
import game.core.GeometryUtils;
import game.core.Vec3;

public class ProjectileBehavior extends FireBehavior {
    public boolean resetting;
    public Vec3 targetPoint;

    public ProjectileBehavior (EnemyEntity owner, boolean repeatOnBlock) {
        super(owner, repeatOnBlock);
        this.resetting = false;
        this.targetPoint = new Vec3();
    }

    @Override
    public void reset () {
        // Re-entry guard, so targetPoint is released once before FireBehavior's reset runs.
        if (resetting)
            return;

        resetting = true;
        if (targetPoint != null) {
            targetPoint.release();
        }
        targetPoint = null;
        super.reset();
        resetting = false;
    }

    @Override
    public void handleEvent (int id, float value, String label) {
        owner.onAttackTarget(targetPoint);
    }

    @Override
    public void execute () {
        active = false;
        // Each call moves the bone's angle a 0.2 fraction of the way toward owner.angle.
        owner.bone.t(
                GeometryUtils.lerpAngle(owner.bone.g(),
                                                                           owner.angle,
                                                                           0.2f));
        if (repeat) {
            EnemyMovement.move(owner);
        }
    }

    @Override
    public void restart () {
        // Return to idle, then aim at the hero's position
        owner.skeleton2.setState(owner.idleAnimation, true, 1);
        owner.resetTimers();

        aimTarget.set(GameplayScreen.hero.position);

        // The arc runs from the hero's position, copied into aimTarget, to the shoot bone (as the
        // armadillo's throw). The result becomes targetPoint.
        targetPoint = SteeringMath.computeArcVelocity(aimTarget.x, aimTarget.y,
                                                                                            owner.shootBone.n(),
                                                                                            owner.shootBone.o(),
                                                                                            1,
                                                                                            0.2f);
        // Multiplying x by baseWidth mirrors the angle for an owner facing the other way.
        owner.angle = GeometryUtils.atan2Degrees(owner.baseWidth * targetPoint.x,
                                                 targetPoint.y);
        owner.angle = GeometryUtils.normalizeAngle(owner.angle);
    }

}
