/*
 * Path-following task. While owner.path is set, each execute advances the owner. It then turns
 * toward the target unless the owner is near the player, or, when facePlayer is false, sets both
 * direction fields from GeometryUtils.signNonNegative of the speed stored in previousPosition.x.
 */
package app.enemy.beetle;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import enemy.behavior.AimBehavior;
import game.core.GeometryUtils;

public class FollowPathState extends AimBehavior{
    public FollowPathState(EnemyEntity owner) {
        super(owner);
    }

    @Override
    public void execute() {
        if(owner.path != null) {
            owner.advanceMovement();
            if (owner.facePlayer) {
                if (!EnemyMovement.isNearPlayer(owner)) {
                    owner.faceTarget();
                }
            } else {
                owner.baseWidth = owner.baseHeight = GeometryUtils.signNonNegative(owner.previousPosition.x);
            }
        }
    }
}
