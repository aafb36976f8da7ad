/*
 * Loops attack while the gravity step runs first each frame. chooseNext checks, in order, blocked,
 * then a zero horizontal value, then grounding. blocked is set from applyDirectionFlags, which the
 * base update is expected to call.
 */
package app.level.state;

import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

/**
 * Loops the attack animation. Turning leads to the sit state; without
 * horizontal movement it moves on, and off the ground to the rest state.
 */
public class LadderState extends GravityState {
    public boolean blocked;
    public boolean running = false;

    public LadderState(int id, RidingPet player) {
        super(id, player);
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
    public void onActivate(PetState previous) {
        this.pet.animator.setState(this.pet.stateAttack, false, -1);
    }

    @Override
    public PetState update() {
        PetState next = super.update();
        if (next != null) {
            return next;
        }
        return chooseNext();
    }

    public PetState chooseNext() {
        // blocked is checked first, so a turn wins even when the pet has stopped or left the
        // ground.
        if (this.blocked) {
            return this.pet.states.get(this.pet.stateSit);
        }
        RidingPet pet = this.pet;
        if (pet.previousPosition.x == 0.0f) {
            return getNextState();
        }
        if (pet.grounded) {
            return null;
        }
        return pet.states.get(this.pet.stateRest);
    }

    @Override
    public void onDeactivate(PetState next) {
        // Reset so that blocked does not carry into the next activation.
        this.blocked = false;
    }

    @Override
    public void applyDirectionFlags() {
        RidingPet pet = this.pet;
        if (pet.isTurning()) {
            // While turning, the base direction handling is skipped for that frame.
            this.blocked = true;
        } else {
            super.applyDirectionFlags();
        }
    }

    @Override
    public void handleEvent(int event) {
    }

    @Override
    public void handleEventData(int event, float dir, String stateName) {
    }
}
