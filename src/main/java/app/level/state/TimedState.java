/*
 * Starts the riding phase: activation sets canRide, which ReleaseState later clears. Any event
 * sets active, and the next update returns the stateHold state. onDeactivate clears active so that
 * a later entry waits for a new event. The running flag makes a dispose call nested inside
 * super.dispose return at once.
 */
package app.level.state;

import pet.state.PetState;
import pet.state.RidingPet;

/**
 * Enables riding and plays the bounce animation; after an event it moves to
 * the hold state.
 */
public class TimedState extends PetState {
    public boolean active;
    public boolean running = false;

    public TimedState(int id, RidingPet player) {
        super(id, player);
    }

    @Override
    public void onActivate(PetState previous) {
        this.pet.canRide = true;
        this.pet.animator.setState(this.pet.stateBounce, false, 1);
    }

    @Override
    public PetState update() {
        return chooseNext();
    }

    public PetState chooseNext() {
        if (this.active) {
            return this.pet.states.get(this.pet.stateHold);
        }
        return null;
    }

    @Override
    public void onDeactivate(PetState next) {
        this.active = false;
    }

    @Override
    public void dispose() {
        if (this.running) {
            return;
        }
        this.running = true;
        super.dispose();
        this.running = false;
    }

    @Override
    public void handleEvent(int event) {
        this.active = true;
    }

    @Override
    public void handleEventData(int event, float dir, String stateName) {
    }
}
