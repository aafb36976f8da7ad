/*
 * Waits for landing. Each update gives the gravity step the first choice, and only when it returns
 * null does chooseNext check grounded. Events are ignored, so leaving depends only on that flag or
 * on the base class's own result.
 */
package app.level.state;

import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

/**
 * Loops the celebrate animation until the pet is grounded, then switches to
 * the run state.
 */
public class IdleState extends GravityState {
    public IdleState(int id, RidingPet player) {
        super(id, player);
    }

    @Override
    public void onActivate(PetState previous) {
        this.pet.animator.setState(this.pet.stateCelebrate, false, -1);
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
        RidingPet player = this.pet;
        if (player.grounded) {
            return player.states.get(this.pet.stateRun);
        }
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
