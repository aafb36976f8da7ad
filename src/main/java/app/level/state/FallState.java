/*
 * Handles a fall. Each update first lets the GravityState step choose; only when that returns null
 * does chooseNext decide, using the crushed flag, the crusher platform and grounding. damping is
 * lowered to 0.1 on entry and set to 0.2 on exit.
 */
package app.level.state;

import app.game.hazard.CrusherPlatform;
import game.assets.Ids;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

/**
 * Loops the celebrate animation with lowered damping. When not crushed it moves
 * on once grounded, else to the rest state; when crushed it waits on the
 * crusher platform.
 */
public class FallState extends GravityState {
    public FallState(int id, RidingPet player) {
        super(id, player);
    }

    @Override
    public void onActivate(PetState previous) {
        this.pet.animator.setState(this.pet.stateCelebrate, false, -1);
        this.damping = 0.1f;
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
        RidingPet pet = this.pet;
        if (pet.crushed) {
            CrusherPlatform p = pet.crusher;
            // A null or finished crusher falls through to return null, so a crushed pet stays here
            // until crushed is cleared.
            if (p != null && !p.finished) {
                // An airborne pet, or one on the platform whose id is 1, loops crusherIdle and
                // stays; only a pet grounded on another platform moves on.
                if (!pet.grounded || p.id == 1) {
                    this.pet.animator.setState(Ids.AnimationIds.crusherIdle, false, -1);
                } else {
                    return getNextState();
                }
            }
            return null;
        } else if (pet.grounded) {
            return getNextState();
        } else {
            return pet.states.get(this.pet.stateRest);
        }
    }

    @Override
    public void onDeactivate(PetState next) {
        this.damping = 0.2f;
    }

    @Override
    public void handleEvent(int event) {
    }

    @Override
    public void handleEventData(int event, float dir, String stateName) {
    }
}
