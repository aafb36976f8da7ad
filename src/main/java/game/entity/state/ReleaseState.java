/*
 * Repeats a melee animation up to attackLoop more times after the first, firing a bullet on each
 * animation event. Entry zeroes attackCount and starts the first attack. Each status raises
 * attackCount, relaunches the attack while the count is within attackLoop, and sets triggered,
 * which hasChild returns. execute clears triggered every frame, so completion shows only between a
 * status and the next execute.
 */
package game.entity.state;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

public class ReleaseState extends BaseBehavior {
    public boolean triggered;
    public boolean exiting = false;

    public ReleaseState(EnemyEntity owner) {
        super(8, owner);
    }

    public void reset() {
        if (this.exiting) {
            return;
        }
        this.exiting = true;
        super.reset();
        this.exiting = false;
    }

    public void setStatus(int status) {
        this.triggered = true;
        EnemyEntity enemy = this.owner;
        // For example, with attackLoop 2 the first two statuses relaunch and the third does not,
        // so three attacks play in total.
        int attemptCount = enemy.attackCount + 1;
        enemy.attackCount = attemptCount;
        if (attemptCount <= this.owner.attackLoop) {
            launchAttack();
        }
    }

    public void handleEvent(int eventId, float value, String tag) {
        this.owner.shootBullet();
    }

    public void addChild(Task task) {
        this.triggered = false;
        this.owner.attackCount = 0;
        launchAttack();
    }

    public boolean hasChild(Task task) {
        return this.triggered;
    }

    public void execute() {
        this.triggered = false;

        EnemyMovement.move(this.owner);
    }

    public void launchAttack() {
        EnemyEntity enemy = this.owner;
        enemy.skeleton2.setState(enemy.meleeAnimation, true, 1);
        if (this.owner.resetOnStop) {
            this.owner.resetPhysics();
        }
    }

    public void update(PooledActor node) {
    }
}
