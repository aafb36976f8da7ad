/*
 * Runs a flip that waits on two animation callbacks. The data event negates the base size, and any
 * plain event sets pressed so that the next update leaves through getNextState.
 * applyDirectionFlags and computeFallSpeed are overridden to do nothing here, while the rest of
 * the gravity update still runs first.
 */
package app.level.state;

import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

/**
 * Plays the sad animation and negates the pet's base width and height on its
 * animation event; after an event it moves to the next state.
 */
public class FlipState extends GravityState {
    public boolean pressed;
    public boolean running = false;

    public FlipState(int id, RidingPet player) {
        super(id, player);
    }

    @Override
    public void onActivate(PetState previous) {
        this.pet.animator.setState(this.pet.stateSad, false, 1);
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
        if (this.pressed) {
            return getNextState();
        }
        return null;
    }

    @Override
    public void onDeactivate(PetState next) {
        // pressed is cleared so that a later entry waits for a new event instead of leaving at
        // once.
        this.pressed = false;
    }

    @Override
    public void applyDirectionFlags() {
    }

    @Override
    public void computeFallSpeed() {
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
        this.pressed = true;
    }

    @Override
    public void handleEventData(int event, float dir, String stateName) {
        // Each call flips both signs, so an even number of data events leaves the width and height
        // as they were.
        RidingPet pet = this.pet;
        pet.baseWidth = -pet.baseWidth;
        RidingPet pet2 = this.pet;
        pet2.baseHeight = -pet2.baseHeight;
    }
}
