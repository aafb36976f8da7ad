/*
 * Moves an enemy along its path and faces it in its direction of travel. addChild starts the move
 * animation, or the default one when moveAnimation is 0, and records the path's minWeight as
 * lastAngle. execute advances the owner and sets both direction signs from previousPosition.x.
 * hasChild always returns true, and it restores previousPosition from savedVelocity unless the
 * queried task is 15 or 118 (CooldownBehavior's id) or the owner is stunned.
 */
package enemy.behavior;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import game.core.PooledActor;
import game.core.GeometryUtils;

public class AimBehavior extends BaseBehavior {
    public boolean resetting;
    public float lastAngle;

    public AimBehavior (EnemyEntity enemyEntity) {
        super(4, enemyEntity);
        this.resetting = false;
    }

    @Override
    public void reset () {
        if (resetting)
            return;

        resetting = true;
        super.reset();
        resetting = false;
    }

    @Override
    public void addChild (Task task) {
        owner.skeleton2.setState(
                owner.moveAnimation == 0 ? owner.defaultAnimation : owner.moveAnimation, true, -1);
        if (null != owner.path) {
            owner.path.syncOwnerPosition();
            lastAngle = owner.path.minWeight();
        }
    }

    @Override
    public boolean hasChild (Task task) {
        int otherType = task.state;
        if (otherType != 15 && !owner.stunned && otherType != 118) {
            owner.previousPosition.set(owner.savedVelocity);
        }
        return true;
    }

    @Override
    public void update (PooledActor otherActor) {
    }

    @Override
    public void execute () {
        if (null != owner.path) {
            owner.advanceMovement();
            // For type 400 the alpha scale eases, by factor 0.05 each call, toward the gap between
            // lastAngle and the next vertex's third value divided by 500. For example, lastAngle
            // 100 and vertex value 350 give a target of 0.5. The same vertex value becomes the
            // draw order.
            if (owner.typeId == 400) {
                owner.setAlphaScale(GeometryUtils.lerp(owner.getAlphaScale(),
                                                                                           Math.abs(
                                                                                                   lastAngle -
                                                                                                   owner.path.vertices[owner.path.nextIndex][2]) /
                                                                                           500,
                                                                                           0.05f));

                owner.drawOrder = owner.path.vertices[owner.path.nextIndex][2];
            }

            // Both direction signs (baseHeight = movement, baseWidth = sprite) take the sign of
            // previousPosition.x. (Was velocityX, which is the health under the Actor-field joins.)
            owner.baseHeight = owner.baseWidth = GeometryUtils.signNonNegative(
                    owner.previousPosition.x);
        }
    }

    @Override
    public void handleEvent (int id, float value, String label) {
    }

    @Override
    public void setStatus (int animationId) {
    }
}
