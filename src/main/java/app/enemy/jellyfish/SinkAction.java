/*
 * Action that, once bound to an entity, turns the entity toward the reverse of its
 * previousPosition velocity and decays that velocity 5% per tick. It moves the entity through
 * EnemyMovement and unbinds itself once position.y exceeds targetPosition.y.
 */
package app.enemy.jellyfish;

import app.enemy.state.EnemyEntity;
import game.core.GeometryUtils;

public class SinkAction implements Action {
    /**
     * Null means the sink is idle; the states call run only while it is set.
     */
    public EnemyEntity entity;

    @Override
    public void run() {
        // atan2 result converted from radians to degrees
        float targetRotation = e.b.a.v.b.a(-this.entity.previousPosition.x, -this.entity.previousPosition.y) * 57.295776F;
        // Rotation moves 5% toward the target each tick and is not wrapped here, unlike in the
        // states' steering.
        this.entity.rotation = GeometryUtils.lerpAngle(this.entity.rotation, targetRotation, 0.05F);

        float previousPositionX = this.entity.previousPosition.x;

        previousPositionX = GeometryUtils.lerp(previousPositionX, 0.0F, 0.05F);
        this.entity.previousPosition.x = previousPositionX;

        float previousPositionY = this.entity.previousPosition.y;
        previousPositionY = GeometryUtils.lerp(previousPositionY, 0.0F, 0.05F);
        this.entity.previousPosition.y = previousPositionY;

        app.enemy.state.EnemyMovement.moveVertical(this.entity);
        app.enemy.state.EnemyMovement.moveHorizontal(this.entity);

        if (this.entity.position.y > this.entity.targetPosition.y)
            this.entity = null;
    }

    public void setEntity(EnemyEntity enemyEntity) {
        this.entity = enemyEntity;
    }
}
