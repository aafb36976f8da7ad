/*
 * Plays the dolphin's leap: activation makes the pet unable to move, sets vertical speed to -35
 * and starts JUMP_UP, and handleEvent chains the jump animations as each one completes. Once the
 * pet is splashed, a playing JUMP_FALL is replaced by JUMP_LAND and vertical speed is clamped.
 * When JUMP_LAND completes, flipping is set and nextState returns the ground state.
 */
package game.player.dolphin.state;

import game.assets.Ids;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class LeapState extends GravityState {
    public boolean flipping;
    public boolean inUse = false;

    public LeapState(int stateId, RidingPet pet) {
        super(stateId, pet);
    }

    @Override
    public void dispose() {
        if (inUse) {
            return;
        }
        inUse = true;
        super.dispose();
        inUse = false;
    }

    @Override
    public void handleEvent(int param) {
        // Chain the jump animations as each one completes
        if (param == Ids.Dolphin.ANIM_JUMP_START) {
            pet.skeleton2.setState(Ids.Dolphin.ANIM_JUMP_UP, false, 1);
        }

        if (param == Ids.Dolphin.ANIM_JUMP_UP) {
            // FALL is set with -1, unlike the other calls, and it stays until update swaps in LAND
            // after a splash.
            pet.skeleton2.setState(Ids.Dolphin.ANIM_JUMP_FALL, false, -1);
        }
        if (param == Ids.Dolphin.ANIM_JUMP_LAND) {
            flipping = true;
            pet.setMovable(true);
        }
    }

    @Override
    public void handleEventData(int eventId, float num, String name) {
        // Any data event applies the launch again: movement is disabled and vertical speed goes
        // back to -35.
        pet.setMovable(false);
        pet.previousPosition.y = -35;
    }

    @Override
    public void onActivate(PetState prev) {
        pet.setMovable(false);
        pet.previousPosition.y = -35;
        pet.skeleton2.setState(Ids.Dolphin.ANIM_JUMP_UP, false, 1);
        pet.resetPetSpeed();
    }

    @Override
    public void onDeactivate(PetState next) {
        // Cleared so the next leap waits for its own LAND event.
        flipping = false;
    }

    @Override
    public PetState update() {
        var next = super.update();
        if (next != null)
            return next;

        if (pet.splashed && pet.skeleton2.originX == Ids.Dolphin.ANIM_JUMP_FALL)
            pet.skeleton2.setState(Ids.Dolphin.ANIM_JUMP_LAND, false, 1);
        if (pet.splashed)
            pet.clampVerticalSpeed();
        return nextState();
    }

    public PetState nextState() {
        if (pet.splashed && flipping)
            return pet.states.get(pet.stateGround);
        return null;
    }
}
