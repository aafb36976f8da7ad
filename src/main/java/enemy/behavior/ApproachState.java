/*
 * Moves the enemy in a straight line toward the point held in owner.particles at currentSpeed,
 * then hands back its saved velocity. addChild fixes the heading and the per-call velocity once.
 * execute applies that velocity and checks for arrival, and hasChild reports arrival through the
 * done flag, so addChild must run before execute.
 */
package enemy.behavior;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Vec3;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;

public class ApproachState extends BaseBehavior {
    /**
     * Guards reset against re-entry: a nested reset during super.reset() returns at once.
     */
    public boolean disposing;
    public float angle;
    public boolean done;

    public ApproachState(EnemyEntity enemy) {
        super(46, enemy);
        this.disposing = false;
    }

    @Override
    public void reset() {
        if (!this.disposing) {
            this.disposing = true;
            super.reset();
            this.disposing = false;
        }
    }

    @Override
    public void addChild(Task task) {
        this.owner.skeleton2.setState(this.owner.moveAnimation, true, -1);
        // The velocity is fixed here and not re-aimed per call. For example, angle 0 with speed 3
        // gives (3, 0), and angle 180 gives (-3, 0); the sine term is negated.
        this.angle = (float)GeometryUtils.angleBetween(this.owner.position, this.getTarget());
        float speedX = GeometryUtils.cosDegrees(this.angle) * this.owner.currentSpeed;
        float speedY = -GeometryUtils.sinDegrees(this.angle) * this.owner.currentSpeed;
        // Facing follows the sign of speedX. A purely vertical approach (speedX 0) keeps the
        // previous baseWidth.
        this.owner.baseHeight = speedX == 0.0F ? this.owner.baseWidth : GeometryUtils.sign(speedX);
        this.owner.baseWidth = this.owner.baseHeight;
        this.owner.previousPosition.setXY(speedX, speedY);
        this.done = false;
    }

    @Override
    public boolean hasChild(Task task) {
        return this.done;
    }

    @Override
    public void execute() {
        Vec3 position = this.owner.position;
        position.x += this.owner.previousPosition.x;
        position.y += this.owner.previousPosition.y;
        // Distance is measured after moving, so being within one step counts as arrival (for
        // example 2.5 left at speed 3). On arrival the saved velocity replaces the approach
        // velocity.
        float distance = GeometryUtils.distance(this.owner.position, this.getTarget());
        if (distance <= this.owner.currentSpeed) {
            this.owner.previousPosition.set(this.owner.savedVelocity);
            this.owner.faceTarget();
            this.done = true;
        }

        this.owner.restoreRotation();
    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
    }

    public Vec3 getTarget() {
        return this.owner.particles;
    }

    @Override
    public void update(PooledActor other) {
    }

    @Override
    public void setStatus(int animationId) {
    }
}
