/*
 * Holds global states in priority order and returns the first whose conditions all hold for an
 * enemy; StateMachine.update asks it on each evaluation before it looks at transitions.
 */
package app.ai.state;

import collections.ObjectList;
import app.enemy.state.EnemyEntity;

public class GlobalStateList {
    public boolean disposing = false;
    public ObjectList<GlobalState> globalStates = new ObjectList<>();

    public void dispose() {
        if (disposing) return;
        disposing = true;
        if (globalStates != null) {
            for (int i = 0; i < globalStates.size(); i++) {
                if (globalStates.get(i) != null) {
                    globalStates.get(i).dispose();
                }
            }
            globalStates.clear();
        }
        globalStates = null;
        disposing = false;
    }

    /**
     * Returns null when none match or the list is empty, which makes StateMachine.update fall back
     * to the transition table.
     */
    public GlobalState findGlobalState(EnemyEntity enemy) {

        GlobalState state = null;
        int size = globalStates.size();
        for (int a = 0; a < size; a++) {
            GlobalState state1 = globalStates.get(a);
            if (state1.checkConditions(enemy)) {
                state = state1;
                break;
            }
        }
        return state;
    }

}
