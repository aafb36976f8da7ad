/*
 * Pairs a task with the conditions that let it take over from whatever task is running.
 * GlobalStateList checks it before ordinary transitions, and StateMachine switches to its task
 * when it matches.
 */
package app.ai.state;

import collections.ObjectList;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;

public class GlobalState {
    public Task state;
    public ObjectList<Condition> conditions;
    /**
     * forced lets the switch happen even when the current task already has the same state id.
     */
    public boolean disposing = false, forced;

    public GlobalState(Task state, ObjectList<Condition> conditions) {

        this.state = state;
        this.conditions = conditions;
    }

    public void dispose() {
        if (disposing) return;
        disposing = true;
        if (state != null) {
            state.reset();
        }
        state = null;
        if (conditions != null) {
            for (int i = 0; i < conditions.size(); i++) {
                if (conditions.get(i) != null) {
                    conditions.get(i).dispose();
                }
            }
            conditions.clear();
        }
        conditions = null;
        disposing = false;
    }

    public boolean checkConditions(EnemyEntity enemy) {

        // Every condition must pass, with inverted ones flipped, and the first failure ends the
        // loop; an empty list returns true, so a global state with no conditions matches every
        // check.
        boolean flag = true;
        boolean res;
        int size = conditions.size();
        for (int a = 0; a < size; a++) {
            Condition c = conditions.get(a);
            res = c.evaluate(enemy);
            if (c.inverted) res = !res;
            if (!res) {
                flag = false;
                break;
            }
        }
        return flag;
    }

}
