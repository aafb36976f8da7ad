/*
 * Waits on one event: handleEvent sets armed, and the update after it hands over through
 * getNextState. armed is cleared on exit, so re-entry waits again. It extends PetState directly,
 * so update runs no gravity step first.
 */
package app.level.state;

import pet.state.PetState;
import pet.state.RidingPet;

/**
 * Plays the heal animation once and moves on to the next state after an event.
 */
public class TimerState extends PetState {
    public boolean running = false;
    public boolean armed;

    public TimerState(int id, RidingPet player) {
        super(id, player);
    }

    @Override
    public void onActivate(PetState previous) {
        this.pet.animator.setState(this.pet.stateHeal, false, 1);
    }

    @Override
    public PetState update() {
        return chooseNext();
    }

    public PetState chooseNext() {
        if (this.armed) {
            return getNextState();
        }
        return null;
    }

    @Override
    public void onDeactivate(PetState next) {
        this.armed = false;
    }

    @Override
    public void dispose() {
        // Guard set during super.dispose, so a nested dispose call returns immediately.
        if (this.running) {
            return;
        }
        this.running = true;
        super.dispose();
        this.running = false;
    }

    @Override
    public void handleEvent(int event) {
        this.armed = true;
    }

    @Override
    public void handleEventData(int event, float dir, String stateName) {
    }
}
