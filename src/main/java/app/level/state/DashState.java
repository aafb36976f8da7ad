/*
 * Runs a jump that starts from the ground. The pet's vertical value (previousPosition.y) is set to
 * minus jumpHeight2 either on activation or, when the static boosted flag is set, when the
 * animation's data event arrives. handleEvent marks an eat or sleep event as pending, and under
 * boost also as landed. update then plays crouch at the top of the jump, and chooseNext hands over
 * to run only after grounding. onDeactivate clears boosted along with the instance flags, so a
 * boost lasts for only one pass through this state.
 */
package app.level.state;

import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;
import game.core.Vec3;

/**
 * Leaves the ground with the eat or sleep animation and switches to the run
 * state once grounded. While boosted the jump is applied on the animation
 * event instead of on activation.
 */
public class DashState extends GravityState {
    public boolean landed;
    public boolean pending;
    public boolean running = false;
    /**
     * Static, so every DashState shares it; setBoost, resetFallSpeed and onDeactivate all write
     * it.
     */
    public static boolean boosted;

    public DashState(int id, RidingPet player) {
        super(id, player);
    }

    public static void resetFallSpeed() {
        boosted = false;
    }

    public static void setBoost(boolean boost) {
        boosted = boost;
    }

    @Override
    public void dispose() {
        // The running flag is set during super.dispose, so a nested dispose call on this state
        // returns at once.
        if (this.running) {
            return;
        }
        this.running = true;
        super.dispose();
        this.running = false;
    }

    @Override
    public void handleEvent(int event) {
        // Only eat or sleep events count, and only when a crouch id is set (non-zero); any other
        // event switches to looping fly.
        if ((event == this.pet.stateEat || event == this.pet.stateSleep) && this.pet.stateCrouch != 0) {
            if (boosted) {
                this.landed = true;
            }
            this.pending = true;
            return;
        }
        this.pet.animator.setState(this.pet.stateFly, true, -1);
    }

    @Override
    public void handleEventData(int event, float dir, String stateName) {
        if (boosted) {
            RidingPet pet = this.pet;
            pet.previousPosition.y = -pet.jumpHeight2;
            pet.grounded = false;
            pet.jumpCount++;
        }
    }

    public static void onIdle() {
    }

    @Override
    public PetState update() {
        // The position is recorded before the gravity step, so the history holds where the pet was
        // at the start of this frame.
        this.pet.positionHistory.record(new Vec3(this.pet.position.x, this.pet.position.y));
        PetState next = super.update();
        if (next != null) {
            return next;
        }
        RidingPet pet = this.pet;
        // Crouch starts once the vertical value has risen to zero or above (for example from
        // -jumpHeight2 up to 0) while still airborne; clearing pending keeps it from restarting
        // each frame.
        if (pet.previousPosition.y >= 0.0f && this.pending && !pet.grounded) {
            this.pending = false;
            pet.animator.setState(this.pet.stateCrouch, false, 1);
        }
        return chooseNext();
    }

    public PetState chooseNext() {
        RidingPet pet = this.pet;
        if (!pet.grounded) {
            return null;
        }
        // Under boost, grounding alone is not enough: the pet stays here until an eat or sleep
        // event has set landed.
        if (boosted && !this.landed) {
            return null;
        }
        return pet.states.get(this.pet.stateRun);
    }

    @Override
    public void onDeactivate(PetState next) {
        this.landed = false;
        boosted = false;
        this.pending = false;
    }

    @Override
    public void onActivate(PetState previous) {
        if (!boosted) {
            RidingPet pet = this.pet;
            pet.previousPosition.y = -pet.jumpHeight2;
            pet.grounded = false;
            pet.jumpCount++;
        }
        // A non-zero horizontal value picks sleep, and a standing start picks eat.
        if (this.pet.previousPosition.x != 0.0f) {
            RidingPet pet3 = this.pet;
            pet3.animator.setState(pet3.stateSleep, true, 1);
        } else {
            RidingPet pet4 = this.pet;
            pet4.animator.setState(pet4.stateEat, true, 1);
        }
    }
}
