/*
 * Slows the dolphin during a flip-based run. Activation halves the horizontal velocity, and
 * direction handling is replaced by a fall speed of half PlayerEntity.runSpeed scaled by the
 * angle's cosine. A press returns the pet to the ground state.
 */
package game.player.dolphin.state;

import app.level.state.FlipState;
import game.core.GeometryUtils;
import app.game.progress.PlayerEntity;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class SlowRunState extends FlipState {

    public SlowRunState(int stateId, RidingPet pet) {
        super(stateId, pet);
    }

    @Override
    public void onActivate(PetState prev) {
        super.onActivate(prev);
        // Example: an x velocity of 8 becomes 4 on entry.
        pet.previousPosition.x = pet.previousPosition.x / 2;
    }

    @Override
    public void applyDirectionFlags() {
        // Base direction handling is skipped; only fallSpeed is recomputed.
        computeFallSpeed();
    }

    @Override
    public void computeFallSpeed() {
        GravityState.fallSpeed = (PlayerEntity.runSpeed / 2) * GeometryUtils.cosDegrees(pet.angleDegrees);
    }

    @Override
    public PetState chooseNext() {
        if (pressed)
            return pet.states.get(pet.stateGround);
        return null;
    }
}
