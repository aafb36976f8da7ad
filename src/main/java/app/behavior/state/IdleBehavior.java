/*
 * Idle state whose only per-frame work is updateRootBoneScale, with no movement call.
 */
package app.behavior.state;

import app.enemy.state.EnemyEntity;
import enemy.behavior.TrackState;

public class IdleBehavior extends TrackState {
    public IdleBehavior(EnemyEntity owner) {
        super(owner);
    }

    @Override
    public void execute() {
        owner.updateRootBoneScale();
    }
}
