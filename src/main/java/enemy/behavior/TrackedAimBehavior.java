/*
 * Extends path aiming for a MineEnemy held as tracker, which is the same object as owner. addChild
 * restarts the mine's attack timer, hasChild stops it, and execute keeps its bulletFactory at the
 * mine's position. reset validates and drops the tracker under its own re-entry flag before
 * AimBehavior's reset runs.
 */
package enemy.behavior;

import app.enemy.state.Task;
import app.enemy.MineEnemy;

public class TrackedAimBehavior extends AimBehavior {
    public boolean trackerResetting;
    public MineEnemy tracker;

    public TrackedAimBehavior (MineEnemy mineEnemy) {
        super(mineEnemy);
        this.trackerResetting = false;
        tracker = mineEnemy;
    }

    @Override
    public void reset () {
        if (trackerResetting)
            return;

        trackerResetting = true;
        if (tracker != null) {
            tracker.validate();
        }
        tracker = null;
        super.reset();
        trackerResetting = false;
    }

    @Override
    public void addChild (Task task) {
        super.addChild(task);
        tracker.attackTimer.restart();
    }

    @Override
    public boolean hasChild (Task task) {
        // The attack timer (EnemyEntity.attackTimer, the "CanAttack" clock) stops on every query, before the base check runs.
        tracker.attackTimer.stop();
        return super.hasChild(task);
    }

    @Override
    public void execute () {
        super.execute();
        // Runs after super.execute, so the factory takes the position reached after this call's
        // movement.
        tracker.bulletFactory.position.set(tracker.position);
    }
}
