/*
 * Runs the frog's mouth-down move as a gravity-driven pet state that follows the same pattern as
 * the blow state, with its own clips and numbers. onActivate chooses a grounded left or right
 * clip, or an airborne mouthDown or mouthRise clip. handleEvent turns the end of mouthDown into a
 * faster mouthIdle loop, and any other event into a pending exit. handleEventData reacts only to
 * ids 10 and 20. update defers to the gravity base, keeps the grounded clip matched to the facing,
 * and leaves once an exit is pending.
 */
package game.frog.state;

import game.core.Actor;
import game.assets.Ids;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;
import game.pet.frog.FrogPet;

public class MouthDownState extends GravityState {

    /**
     * Raised by any event other than mouthDown. It is cleared on activate and deactivate and read
     * only by pickFollowUp.
     */
    public boolean transitionPending;
    public boolean busy = false;

    public MouthDownState(int stateId_, RidingPet pet_) {
        super(stateId_, pet_);
    }

    @Override
    public void dispose() {
        // guard against re-entrant disposal
        if (this.busy) {
            return;
        }
        this.busy = true;
        super.dispose();
        this.busy = false;
    }

    @Override
    public void handleEvent(int eventId) {
        int frogMouthDown = Ids.FrogAnim.mouthDown;
        if (eventId == frogMouthDown) {
            // The mouthIdle loop plays at 1.5 speed until another event arrives.
            this.pet.skeleton2.hud.setTimeScale(1.5f);
            this.pet.skeleton2.setState(Ids.FrogAnim.mouthIdle, false, 1);
        }
        // Every other event id restores normal speed and requests an exit on the next update.
        if (eventId != frogMouthDown) {
            this.pet.skeleton2.hud.setTimeScale(1.0f);
            this.transitionPending = true;
        }
    }

    @Override
    public void handleEventData(int eventId, float data, String msg) {
        // Only ids 10 and 20 do anything; every other id is ignored.
        switch (eventId) {
            case 10: {
                this.pet.handleState(this.stateId);
                break;
            }
            case 20: {
                // The cast requires a FrogPet. With no shell, nothing is hidden.
                Actor shell = ((FrogPet)this.pet).shell;
                if (shell != null) {
                    shell.hiddenFlag = true;
                }
                break;
            }
        }
    }

    @Override
    public void onActivate(PetState previous) {
        this.transitionPending = false;
        RidingPet pet = this.pet;
        if (pet.visible2) {
            pet.skeleton2.hud.setTimeScale(1.0f);
            // An x of exactly 0 picks mouthLeft; any other value picks mouthRight.
            if (pet.previousPosition.x == 0.0f) {
                pet.skeleton2.setState(Ids.FrogAnim.mouthLeft, false, 1);
            } else {
                pet.skeleton2.setState(Ids.FrogAnim.mouthRight, false, 1);
            }
        } else {
            pet.skeleton2.hud.setTimeScale(1.5f);
            // A strict comparison: -6 plays mouthDown, while -5 or higher plays mouthRise.
            if (pet.previousPosition.y < -5.0f) {
                pet.skeleton2.setState(Ids.FrogAnim.mouthDown, false, 1);
            } else {
                pet.skeleton2.setState(Ids.FrogAnim.mouthRise, false, 1);
            }
        }
    }

    @Override
    public void onDeactivate(PetState next) {
        // Only the time scale is restored here; renderability is left as it is.
        this.pet.skeleton2.hud.setTimeScale(1.0f);
        this.transitionPending = false;
    }

    @Override
    public PetState update() {
        // The gravity base's result takes priority over this state's own choice.
        PetState result = super.update();
        if (result != null) {
            return result;
        }
        if (this.pet.visible2) {
            this.adjustPosition();
        }
        return this.pickFollowUp();
    }

    @Override
    public void applyDirectionFlags() {
        if (!this.pet.isTurning()) {
            super.applyDirectionFlags();
        }
    }

    public PetState pickFollowUp() {
        if (this.transitionPending) {
            if (this.pet.visible2) {
                return this.getNextState();
            }
            // When not grounded, the state under key 6 follows instead of getNextState.
            return this.pet.states.get(6);
        }
        return null;
    }

    // switches the grounded animation to the current facing while keeping its progress
    public final void adjustPosition() {
        // Uses 18 as the frame value for mouthLeft and 40 for anything else, matching the values
        // used when the clip is set again below.
        float frameOffset;
        if (this.pet.skeleton2.originX == Ids.FrogAnim.mouthLeft) {
            frameOffset = this.pet.skeleton2.hud.getCurrentFrame(18.0f);
        } else {
            frameOffset = this.pet.skeleton2.hud.getCurrentFrame(40.0f);
        }
        // Runs every grounded update and resets the clip even when the facing is unchanged. A
        // facing change shifts the time by 3 frames: frame 9 of mouthRight becomes frame 6 of
        // mouthLeft, and frame 9 of mouthLeft becomes frame 12 of mouthRight.
        if (this.pet.previousPosition.x == 0.0f) {
            float resolvedTime = frameOffset;
            if (this.pet.skeleton2.originX == Ids.FrogAnim.mouthRight) {
                resolvedTime -= 3.0f;
            }
            this.pet.skeleton2.setState(Ids.FrogAnim.mouthLeft, false, 1);
            this.pet.skeleton2.hud.setTimeFraction(resolvedTime, 18.0f);
        } else {
            float resolvedTime = frameOffset;
            if (this.pet.skeleton2.originX == Ids.FrogAnim.mouthLeft) {
                resolvedTime += 3.0f;
            }
            this.pet.skeleton2.setState(Ids.FrogAnim.mouthRight, false, 1);
            this.pet.skeleton2.hud.setTimeFraction(resolvedTime, 40.0f);
        }
    }
}
