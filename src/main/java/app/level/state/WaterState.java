package app.level.state;

import pet.state.PetState;
import pet.state.RidingPet;

/**
 * Loops the swim animation and picks the next state from the pet's flags.
 */
public class WaterState extends PetState {
    public WaterState(int id, RidingPet player) {
        super(id, player);
    }

    @Override
    public void onActivate(PetState previous) {
        RidingPet pet = this.pet;
        pet.animator.setState(pet.stateSwim, false, -1);
    }

    @Override
    public PetState update() {
        return chooseNext();
    }

    public PetState chooseNext() {
        // Turning is checked first and wins over every flag below.
        if (this.pet.isTurning()) {
            return this.pet.states.get(this.pet.stateSit);
        }
        RidingPet player = this.pet;
        // A direction held goes to state 1 (walking) and takes precedence over sinking.
        if (player.movingLeft || player.movingRight) {
            return player.states.get(1);
        }
        if (player.sinking) {
            return player.states.get(4);
        }
        // With no flag set the swim animation keeps looping (-1).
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
