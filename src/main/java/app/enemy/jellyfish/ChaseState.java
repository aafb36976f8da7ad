/*
 * Per-tick movement state that steers a jellyfish toward the hero, or hands control to a shared
 * SinkAction. execute first checks whether the owner's startY lies below its lastAttacker's startY
 * and, if so, binds the owner to the SinkAction. While the SinkAction holds an entity, it runs in
 * place of steering. previousPosition serves as a per-axis speed: the constructor and handleEvent
 * set it from currentSpeed, and both movement paths decay it toward zero.
 */
package app.enemy.jellyfish;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import app.gameplay.GameplayScreen;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Vec3;

public class ChaseState extends BaseBehavior {
    public boolean exiting = false;

    public SinkAction chaseTarget;

    public ChaseState(EnemyEntity enemyEntity, SinkAction sinkAction) {
        super(30, enemyEntity);
        // Starting both axes at currentSpeed gives the first tick full speed before steerAndMove
        // begins decaying it.
        enemyEntity.previousPosition.setXY(enemyEntity.currentSpeed, enemyEntity.currentSpeed);
        this.chaseTarget = sinkAction;
    }

    @Override
    public void reset() {
        // exiting is true only while super.reset runs, so a nested call to reset during it returns
        // at once instead of recursing.
        if (this.exiting) return;

        this.exiting = true;
        this.chaseTarget = null;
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
            // The owner is handed to the sink action only while its startY is below the startY of the water it
            // touched (lastAttacker). The sink then runs every tick until SinkAction clears its entity.
            if (enemyEntity.startY < enemyEntity.lastAttacker.startY)
                this.chaseTarget.setEntity(this.owner);
        }
        // A null entity here means the SinkAction never started or has finished, since it clears
        // entity once the owner passes targetPosition.y.
        SinkAction sinkAction = this.chaseTarget;
        if (sinkAction.entity != null) {
            runAction((Action) sinkAction);
        } else {
            steerAndMove();
        }
    }

    @Override
    public void addChild(Task task) {
        // The task argument is ignored, so the null that initEntity passes for the first state is
        // accepted; entering always switches the skeleton to the owner's idleAnimation.
        this.owner.skeleton2.setState(this.owner.idleAnimation, false, -1);
    }

    @Override
    public void handleEvent(int messageId, float elapsedTime, String animName) {
        // While sinking, the x component is zeroed so only the vertical component keeps
        // currentSpeed.
        if (this.chaseTarget.entity != null) {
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
        Vec3 previousPosition = this.owner.previousPosition;
        float previousPositionX = previousPosition.x, previousPositionY = previousPosition.y;
        // A factor of 0.05 moves each component 5% of the way to zero per tick, e.g. 2.0 becomes
        // 1.9, then 1.805.
        previousPositionX = GeometryUtils.lerp(previousPositionX, 0.0F, 0.05F);
        previousPosition.x = previousPositionX;
        previousPositionY = GeometryUtils.lerp(previousPositionY, 0.0F, 0.05F);
        previousPosition.y = previousPositionY;
        float angle = (float) GeometryUtils.angleBetween(this.owner.position, GameplayScreen.hero.position);


        EnemyEntity hunterEntity = this.owner;
        // The facing is offset by 90 degrees from the angle to the hero, and lerpAngle with 0.01
        // closes only 1% of the remaining gap per tick, so turning is slow.
        hunterEntity.rotation = GeometryUtils.wrapDegrees(GeometryUtils.lerpAngle(hunterEntity.rotation, angle - 90.0F, 0.01F));
        // Motion follows rotation + 90, undoing that offset, with y negated: at rotation 0 the
        // step is (0, -previousPosition.y).
        this.owner.position.x += this.owner.previousPosition.x * GeometryUtils.cosDegrees(this.owner.rotation + 90.0F);
        this.owner.position.y += this.owner.previousPosition.y * -GeometryUtils.sinDegrees(this.owner.rotation + 90.0F);
    }
}
