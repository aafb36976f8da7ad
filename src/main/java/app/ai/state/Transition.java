/*
 * Describes a move out of any task with entryData's state id when every condition holds, either to
 * a fixed target or to one of several candidate states chosen through a pool of their indices.
 * TransitionTable picks the transition, and StateMachine.changeState asks resolveTarget for the
 * task to enter.
 */
package app.ai.state;

import collections.ObjectList;
import app.debug.ErrorReporter;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import game.core.ArrayPool;

public class Transition {
    public Task entryData, target;
    public ObjectList<Task> states;
    public ObjectList<Condition> conditions;
    public ArrayPool<Integer> statePool;
    public boolean disposing = false;
    /**
     * When set, the switch goes ahead even if the target has the current task's state id.
     */
    public boolean forced;

    public Transition(Task entryData, Task target, ObjectList<Condition> conditions) {
        this.entryData = entryData;
        this.target = target;
        this.conditions = conditions;
    }

    /**
     * The pool holds the indices 0 to n-1 of states, so three states give 0, 1 and 2; with no
     * states no pool is made and resolveTarget later reports an empty pool.
     */
    public Transition(Task entryData, ObjectList<Task> states, ObjectList<Condition> conditions) {
        this.conditions = new ObjectList<>();
        this.entryData = entryData;
        this.states = states;
        this.conditions = conditions;
        Integer[] tmpList = new Integer[states.size()];
        for (int a = 0; a < states.size(); a++) {
            tmpList[a] = a;
        }
        if (tmpList.length > 0)
            statePool = new ArrayPool<>(tmpList);
        else ErrorReporter.reportError("Please check your state table");
    }

    public void dispose() {
        if (disposing) return;
        disposing = true;
        if (entryData != null) {
            entryData.reset();
        }
        entryData = null;
        if (target != null) {
            target.reset();
        }
        target = null;
        if (states != null) {
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i) != null) {
                    states.get(i).reset();
                }
            }
            states.clear();
        }
        states = null;
        statePool = null;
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

    /**
     * A fixed target wins; otherwise an index taken from the pool chooses the state, and null
     * comes back when there is no pool or it is empty.
     */
    public Task resolveTarget() {
        Task res = target;
        if (res == null) {
            if (statePool == null || statePool.size() == 0) {
                ErrorReporter.reportError("Pool is empty !!!");
                return null;
            }
            int id = statePool.take();
            res = states.get(id);
        }
        return res;
    }

    /**
     * Same all-must-pass test as GlobalState: inverted conditions are flipped, the first failure
     * stops the loop, and no conditions means true.
     */
    public boolean checkConditions(EnemyEntity enemy) {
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
