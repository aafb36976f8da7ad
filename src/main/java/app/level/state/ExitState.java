/*
 * Holds the pet in place for good: update returns null every frame, and all three hooks for
 * deactivation and events are empty.
 */
package app.level.state;

import pet.state.PetState;
import pet.state.RidingPet;

/**
 * Terminal state: clears stateChanged, loops the fallen animation and never
 * chooses another state.
 */
public class ExitState extends PetState {
    public ExitState(int id, RidingPet player) {
        super(id, player);
    }

    @Override
    public void onActivate(PetState previous) {
        this.pet.stateChanged = false;
        this.pet.animator.setState(this.pet.stateFallen, false, -1);
    }

    @Override
    public PetState update() {
        return chooseNext();
    }

    /**
     * A null result leaves the current state active, as in the other states, which return early
     * only when the value is non-null.
     */
    public PetState chooseNext() {
        return null;
    }

    @Override
    public void onDeactivate(PetState next) {
    }

    @Override
    public void handleEvent(int event) {
    }

    @Override
    public void handleEventData(int event, float dir, String stateName) {
    }
}
