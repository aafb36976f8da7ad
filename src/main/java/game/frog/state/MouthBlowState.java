/*
 * Runs the frog's blow move as a gravity-driven pet state whose animation depends on whether the
 * pet is grounded (visible2) and on previousPosition. onActivate picks one of four clips.
 * handleEvent reacts to animation events: the end of mouthBlow hides the pet and loops mouthIdle,
 * and any other event sets transitionPending. update lets the gravity base decide first, then
 * re-syncs the grounded clip to the facing through adjustPosition, then asks pickFollowUp whether
 * to leave. handleEventData hands the frog's shell to the pet as mouthTarget and makes the pet
 * renderable again.
 */
package game.frog.state;

import game.core.Actor;
import game.assets.Ids;
import app.game.progress.PlayerEntity;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;
import game.pet.frog.FrogPet;

public class MouthBlowState extends GravityState {

    /**
     * Set by handleEvent for any event other than mouthBlow and read by pickFollowUp. It is
     * cleared on both activate and deactivate so a new entry never inherits an old request.
     */
    public boolean transitionPending;
    public boolean disposing = false;

    public MouthBlowState(int stateId_, RidingPet pet_) {
        super(stateId_, pet_);
    }

    @Override
    public void dispose() {
        // guard against re-entrant disposal
        if (this.disposing) {
            return;
        }
        this.disposing = true;
        super.dispose();
        this.disposing = false;
    }

    @Override
    public void handleEvent(int eventId) {
        int frogMouthBlow = Ids.FrogAnim.mouthBlow;
        if (eventId == frogMouthBlow) {
            // The pet stays hidden while mouthIdle plays; handleEventData or onDeactivate makes it
            // renderable again.
            this.pet.setRenderable(false);
            this.pet.skeleton2.hud.setTimeScale(1.5f);
            this.pet.skeleton2.setState(Ids.FrogAnim.mouthIdle, false, 1);
        }
        // Any other event id ends the move: normal speed returns and the next update leaves
        // through pickFollowUp.
        if (eventId != frogMouthBlow) {
            this.pet.skeleton2.hud.setTimeScale(1.0f);
            this.transitionPending = true;
        }
    }

    @Override
    public void handleEventData(int eventId, float data, String msg) {
        PlayerEntity pet = this.pet;
        // The cast requires the pet to be a FrogPet; any other RidingPet throws ClassCastException
        // here.
        Actor shell = ((FrogPet)pet).shell;
        if (shell != null) {
            pet.mouthTarget = shell;
            pet.resetBlink();
            shell.hiddenFlag = false;
        }
        // Runs whether or not a shell was found.
        this.pet.handleState(this.stateId);
        this.pet.setRenderable(true);
    }

    @Override
    public void onActivate(PetState previous) {
        this.pet.skeleton2.hud.skeleton.playEvent("frog/mouthBlown", null);
        // Clears a request left from an earlier run before the new clip starts.
        this.transitionPending = false;
        RidingPet pet = this.pet;
        if (pet.visible2) {
            pet.skeleton2.hud.setTimeScale(1.0f);
            // Only an x of exactly 0 selects the left clip; any nonzero value, positive or
            // negative, selects the right one.
            if (pet.previousPosition.x == 0.0f) {
                pet.skeleton2.setState(Ids.FrogAnim.blowLeft, false, 1);
            } else {
                pet.skeleton2.setState(Ids.FrogAnim.blowRight, false, 1);
            }
        } else {
            pet.skeleton2.hud.setTimeScale(1.5f);
            // The comparison is strict: a y of -6 plays mouthBlow, while -5 plays blowFall.
            if (pet.previousPosition.y < -5.0f) {
                pet.skeleton2.setState(Ids.FrogAnim.mouthBlow, false, 1);
            } else {
                pet.skeleton2.setState(Ids.FrogAnim.blowFall, false, 1);
            }
        }
    }

    @Override
    public void onDeactivate(PetState next) {
        this.transitionPending = false;
        // The pet is rendered again and the time scale restored when leaving.
        this.pet.skeleton2.hud.setTimeScale(1.0f);
        this.pet.setRenderable(true);
    }

    @Override
    public PetState update() {
        // A state returned by the gravity base always wins over this state's own follow-up.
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
            // An airborne pet goes to the state stored under key 6 instead of the normal next
            // state.
            return this.pet.states.get(6);
        }
        // Null keeps this state active for another update.
        return null;
    }

    // switches the grounded animation to the current facing while keeping its progress
    public final void adjustPosition() {
        // The frame is read using 19 when blowLeft is playing and 40 for any other clip. The same
        // values are used when the clip is set again, so the clip keeps its progress across a
        // facing change.
        float frameOffset;
        if (this.pet.skeleton2.originX == Ids.FrogAnim.blowLeft) {
            frameOffset = this.pet.skeleton2.hud.getCurrentFrame(19.0f);
        } else {
            frameOffset = this.pet.skeleton2.hud.getCurrentFrame(40.0f);
        }
        // This runs on every grounded update, even when the facing has not changed. In that case
        // the same clip is set again at the same frame. When the facing flips, a 4-frame shift is
        // applied: frame 10 of blowRight becomes frame 6 of blowLeft, and frame 10 of blowLeft
        // becomes frame 14 of blowRight.
        if (this.pet.previousPosition.x == 0.0f) {
            float resolvedTime = frameOffset;
            if (this.pet.skeleton2.originX == Ids.FrogAnim.blowRight) {
                resolvedTime -= 4.0f;
            }
            this.pet.skeleton2.setState(Ids.FrogAnim.blowLeft, false, 1);
            this.pet.skeleton2.hud.setTimeFraction(resolvedTime, 19.0f);
        } else {
            float resolvedTime = frameOffset;
            if (this.pet.skeleton2.originX == Ids.FrogAnim.blowLeft) {
                resolvedTime += 4.0f;
            }
            this.pet.skeleton2.setState(Ids.FrogAnim.blowRight, false, 1);
            this.pet.skeleton2.hud.setTimeFraction(resolvedTime, 40.0f);
        }
    }
}
