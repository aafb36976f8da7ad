/*
 * Drives one enemy's behaviour: update runs the current task on every call and, every
 * updateInterval calls, first looks for a matching global state and otherwise for a transition out
 * of the current task. Switches go through changeGlobalState or changeState, which tell the owner
 * about the old and new task and pass the new task a task through addChild. currentState must be
 * set before update or any change is called; the enemy classes here set it in init.
 */
package app.ai.state;

import app.debug.ErrorReporter;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;

public class StateMachine {
    public EnemyEntity owner;
    public Task currentState, previousState;
    public TransitionTable transitions;
    public GlobalStateList globalStates;
    public boolean disposing = false;
    /**
     * value should be above 0
     */
    public int updateInterval = 1;
    public int updateCount = 0;

    public StateMachine(EnemyEntity owner) {
        this.owner = owner;
        transitions = new TransitionTable();
        globalStates = new GlobalStateList();
    }

    public void dispose() {
        if (disposing) return;
        disposing = true;
        if (owner != null) {
            owner.validate();
        }
        owner = null;
        if (currentState != null) {
            currentState.reset();
        }
        currentState = null;
        if (transitions != null) {
            transitions.dispose();
        }
        transitions = null;
        if (globalStates != null) {
            globalStates.dispose();
        }
        globalStates = null;
        if (previousState != null) {
            previousState.reset();
        }
        previousState = null;
        disposing = false;
    }

    /**
     * Skips when the target has the current task's state id unless the global state is forced;
     * unlike changeState, the hasChild result does not stop the switch, and the new task gets the
     * previous task through addChild.
     */
    public void changeGlobalState(GlobalState s) {
        Task state = s.state;
        if (state == null) {
            ErrorReporter.reportError("Missing Global State " + s + " For " + owner);
            return;
        }
        if (currentState.state == state.state && !s.forced) return;

        currentState.hasChild(state);
        previousState = currentState;
        owner.onStateEnter(previousState);
        currentState = s.state;
        owner.onStateChanged(currentState);
        currentState.addChild(previousState);
    }

    public void changeState(Transition t) {
        Task s = t.resolveTarget();
        if (s == null) {
            ErrorReporter.reportError("State " + t + "Missing For " + owner);
            return;
        }

        // Comparing state ids, not objects, means a different task with the same id also counts as
        // no change.
        if (currentState.state == s.state && !t.forced) return;

        // The switch happens only if the current task accepts the target through hasChild; the new
        // task then receives the transition's entryData rather than the previous task.
        boolean success = currentState.hasChild(s);

        if (success) {
            previousState = currentState;
            owner.onStateEnter(previousState);
            currentState = s;
            owner.onStateChanged(currentState);
            currentState.addChild(t.entryData);
        }
    }

    public void reset() {
        previousState = currentState;
        currentState = owner.states.get(owner.initialState);

        previousState.hasChild(currentState);
        owner.onStateEnter(previousState);
        owner.onStateChanged(currentState);
        currentState.addChild(previousState);
    }

    public void update() {
        // With updateInterval 3, switches are looked for on calls 3, 6 and 9, while execute below
        // runs on every call.
        updateCount++;
        if (updateCount == updateInterval) {
            updateCount = 0;
            GlobalState state = globalStates.findGlobalState(owner);
            if (state != null) {
                changeGlobalState(state);
            } else {
                Transition transition = transitions.findTransition(currentState, owner);
                if (transition != null) {
                    changeState(transition);
                }
            }
        }
        if (currentState != null) {
            currentState.execute();
        }
    }

}
