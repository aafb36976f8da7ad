/*
 * Swings the owner like a pendulum around a fixed pivot. On entry the pivot is set at the owner's
 * particles.x and the SpiderEnemy yChainLimit, so the owner must be a SpiderEnemy, and the
 * vertical gap becomes the radius. Each execute then oscillates the swing angle and places the
 * owner on that circle, turned toward the pivot. hasChild always returns true.
 */
package app.enemy.states;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Vec3;

public class ArcMoveState extends BaseBehavior {
    public float stepSpeed;
    public float angleAccum;
    public boolean updating = false;
    public Vec3 origin;


    public ArcMoveState(EnemyEntity owner) {
        super(25, owner);
        origin = new Vec3();
    }


    @Override
    public void reset() {
        if (updating) return;
        updating = true;
        if (origin != null) origin.release();
        origin = null;
        super.reset();
        updating = false;
    }

    @Override
    public void setStatus(int previousStep) {

    }

    @Override
    public void handleEvent(int trackIndex, float loopCount, String eventName) {}

    @Override
    public void addChild(Task task) {
        owner.skeleton2.setState(owner.returnAnimation, false, -1);
        origin.setXY(owner.particles.x, ((SpiderEnemy) owner).yChainLimit);
        owner.arcRadius = (int) Math.abs(origin.y - owner.particles.y);
        // Swing amplitude in degrees: a radius of 100 gives 20, so the angle moves between -20 and
        // 20 as angleAccum grows.
        stepSpeed = owner.arcRadius / 5f;
        owner.grounded = false;
    }

    @Override
    public void execute() {
        angleAccum += owner.angularSpeed;
        owner.angle = stepSpeed * GeometryUtils.sinDegrees(angleAccum);
        owner.position.x = origin.x + GeometryUtils.sinDegrees(owner.angle) * owner.arcRadius;
        // At angle 0 the owner sits at the pivot's x, one radius away along y.
        owner.position.y = origin.y + GeometryUtils.cosDegrees(owner.angle) * owner.arcRadius;

        float angle = (float) GeometryUtils.angleBetween(owner.bone.getX(), owner.bone.getY(), origin.x, origin.y);
        this.owner.rotation = -angle + 90f;
    }

    @Override
    public boolean hasChild(Task task) {
        return true;
    }

    @Override
    public void update(PooledActor actor) {

    }
}
