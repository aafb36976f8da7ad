/*
 * Keeps every transition of a state machine in priority order and finds the first one that can
 * leave the current task for a given enemy.
 */
package app.ai.state;

import collections.ObjectList;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;

public class TransitionTable {
    public boolean disposing = false;
    public ObjectList<Transition> transitions = new ObjectList<>();

    public void dispose() {
        if (disposing) return;
        disposing = true;
        if (transitions != null) {
            for (int i = 0; i < transitions.size(); i++) {
                if (transitions.get(i) != null) {
                    transitions.get(i).dispose();
                }
            }
            transitions.clear();
        }
        transitions = null;
        disposing = false;
    }

    public Transition findTransition(Task currentState, EnemyEntity enemy) {
        Transition transition = null;
        int size = transitions.size();
        for (int a = 0; a < size; a++) {
            Transition t = transitions.get(a);
            // Matches by state id, so a transition leaves any task with its entryData's id;
            // conditions are only evaluated once the id matches.
            if (currentState.state == t.entryData.state && t.checkConditions(enemy)) {
                transition = t;
                break;
            }
        }
        return transition;
    }
}
