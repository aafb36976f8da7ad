/*
 * Common base for enemy behaviors: it stores the task id in state and keeps the owning enemy.
 * reset validates and drops the owner before Task's reset, and disposing guards against re-entry.
 */
package enemy.behavior;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;

public abstract class BaseBehavior extends Task {
    public EnemyEntity owner;
    public boolean disposing;

    public BaseBehavior (int id, EnemyEntity enemyEntity) {
        this.disposing = false;
        this.state = id;
        this.owner = enemyEntity;
    }

    @Override
    public void reset () {
        if (disposing)
            return;

        disposing = true;
        if (owner != null) {
            owner.validate();
        }
        owner = null;
        super.reset();
        disposing = false;
    }

}
