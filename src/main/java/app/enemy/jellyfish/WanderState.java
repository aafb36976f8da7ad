/*
 * Per-tick movement state that steers a jellyfish toward its targetPosition, or hands control to a
 * shared SinkAction. execute binds the owner to the SinkAction when its startY is below its
 * lastAttacker's startY; while the SinkAction holds an entity, it runs in place of steering.
 * previousPosition acts as a per-axis speed: the constructor and handleEvent set it from
 * currentSpeed, and both movement paths decay it toward zero.
 */
package app.enemy.jellyfish;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Vec3;

public class WanderState extends BaseBehavior {
    public boolean exiting = false;

    public SinkAction wanderTarget;

    public WanderState(EnemyEntity enemyEntity, SinkAction sinkAction) {
        super(31, enemyEntity);
        // Both axes start at currentSpeed, so the first tick moves at full speed before the decay
        // begins.
        enemyEntity.previousPosition.setXY(enemyEntity.currentSpeed, enemyEntity.currentSpeed);
        this.wanderTarget = sinkAction;
    }

    @Override
    public void reset() {
        // exiting is true only while super.reset runs, so a nested reset during it returns
        // immediately.
        if (this.exiting) return;

        this.exiting = true;
        this.wanderTarget = null;
        super.reset();
        this.exiting = false;
    }

    @Override
    public void setStatus(int actionId) {

    }

    @Override
    public boolean hasChild(Task task) {
        return true;
    }

    @Override
    public void update(PooledActor actor) {

    }

    @Override
    public void execute() {
        if (this.owner.lastAttacker != null) {
            EnemyEntity enemyEntity = this.owner;
            // The sink starts only when the owner's startY is below the water's (lastAttacker). SinkAction keeps
            // running each tick until it nulls its own entity.
            if (enemyEntity.startY < enemyEntity.lastAttacker.startY)
                this.wanderTarget.setEntity(this.owner);
        }
        // A null entity means the sink never started or already ended by passing targetPosition.y.
        SinkAction sinkAction = this.wanderTarget;
        if (sinkAction.entity != null) {
            runAction((Action) sinkAction);
        } else {
            steerAndMove();
        }
    }

    @Override
    public void addChild(Task task) {
        // The task argument is ignored, which lets initEntity enter the first state with null;
        // entering always switches to the owner's idleAnimation.
        this.owner.skeleton2.setState(this.owner.idleAnimation, false, -1);
    }

    @Override
    public void handleEvent(int messageId, float elapsedTime, String animName) {
        // While sinking, only the vertical component keeps currentSpeed.
        if (this.wanderTarget.entity != null) {
            this.owner.previousPosition.setXY(0.0F, this.owner.currentSpeed);
        } else {
            this.owner.previousPosition.setXY((this.owner).currentSpeed, this.owner.currentSpeed);
        }
    }

    public final void runAction(Action action) {
        if (action != null)
            action.run();
    }

    public final void steerAndMove() {
        // The angle is taken before the decay below and aims at targetPosition rather than at the
        // hero.
        float angle = (float) GeometryUtils.angleBetween(this.owner.position, this.owner.targetPosition);

        Vec3 previousPosition = this.owner.previousPosition;
        float previousPositionX = previousPosition.x;
        // With factor 0.05, each component loses 5% per tick toward zero, e.g. 2.0 becomes 1.9.
        previousPositionX = GeometryUtils.lerp(previousPositionX, 0.0F, 0.05F);
        previousPosition.x = previousPositionX;
        previousPosition = this.owner.previousPosition;
        float previousPositionY = previousPosition.y;
        previousPositionY = GeometryUtils.lerp(previousPositionY, 0.0F, 0.05F);
        previousPosition.y = previousPositionY;

        EnemyEntity hunterEntity = this.owner;
        // A 90-degree offset and a 1% lerpAngle step make the turn toward the target gradual.
        hunterEntity.rotation = GeometryUtils.wrapDegrees(GeometryUtils.lerpAngle(hunterEntity.rotation, angle - 90.0F, 0.01F));
        // The step follows rotation + 90 with y negated, so at rotation 0 the owner moves by (0,
        // -previousPosition.y).
        this.owner.position.x += this.owner.previousPosition.x * GeometryUtils.cosDegrees(this.owner.rotation + 90.0F);
        this.owner.position.y += this.owner.previousPosition.y * -GeometryUtils.sinDegrees(this.owner.rotation + 90.0F);
    }
}
