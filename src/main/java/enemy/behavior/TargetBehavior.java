/*
 * On each execute, moves the owner by adding previousPosition to its position as a per-call
 * offset. addChild starts the default animation, and status changes are ignored.
 */
package enemy.behavior;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;

public class TargetBehavior extends TrackState {
    public TargetBehavior (EnemyEntity enemyEntity) {
        super(enemyEntity);
    }

    @Override
    public void execute () {
        owner.position.add(owner.previousPosition);
    }

    @Override
    public void setStatus (int param) {

    }

    @Override
    public void addChild (Task task) {
        owner.skeleton2.setState(owner.defaultAnimation, false, -1);
    }
}
