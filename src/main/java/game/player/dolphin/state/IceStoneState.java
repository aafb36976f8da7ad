/*
 * Runs the dolphin's ice-stone action, which DolphinPlayer.enterStopState enters as state 10.
 * Animation events drive it: handleEventData fires powerUp once per activation and marks the pet
 * as attacking, and handleEvent sets iceSet, after which nextState hands over to getNextState.
 * Each update also keeps the still or moving animation matched to the horizontal velocity and
 * moves the pet vertically from left/right input.
 */
package game.player.dolphin.state;

import game.assets.Ids;
import app.game.progress.PlayerEntity;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class IceStoneState extends GravityState {
    public boolean iceSet;
    public boolean iceTriggered;
    /**
     * Re-entry guard for dispose, set while super.dispose runs.
     */
    public boolean inUse = false;
    public IceStoneState(int stateId, RidingPet ride) {
        super(stateId, ride);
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
        iceSet = true;
        pet.setAttacking(false);
    }

    @Override
    public void handleEventData(int eventId, float num, String name) {
        // iceTriggered is cleared only in onDeactivate, so repeated data events within one
        // activation spawn a single power-up.
        if (!iceTriggered)
            pet.powerUp("iceStone");

        iceTriggered = true;
        pet.setAttacking(true);
    }

    @Override
    public void onActivate(PetState prev) {
        iceSet = false;
        if (pet.previousPosition.x == 0)
            pet.skeleton2.setState(Ids.Dolphin.ANIM_ICE_STONE, false, 1);
        else
            pet.skeleton2.setState(Ids.Dolphin.ANIM_ICE_STONE_MOVING, false, 1);
    }

    @Override
    public void onDeactivate(PetState next) {
        iceTriggered = false;
        pet.setAttacking(false);
    }

    @Override
    public PetState update() {
        var next = super.update();
        if (next != null)
            return next;
        adjustSpeed();
        // Vertical speed is zeroed first, so with no input held the pet does not move vertically
        // this frame.
        pet.previousPosition.y = 0;
        applyGravity();
        pet.position.y += pet.previousPosition.y;
        next = nextState();
        return next;
    }

    public final void adjustSpeed() {
        // Frame progress is read before setState and reapplied after it, so switching between the
        // still and moving variants keeps the animation's place.
        float duration = pet.skeleton2.originX == Ids.Dolphin.ANIM_ICE_STONE ?
            pet.skeleton2.hud.getCurrentFrame(40) : pet.skeleton2.hud.getCurrentFrame(40);
        if (pet.previousPosition.x == 0) {
            pet.skeleton2.setState(Ids.Dolphin.ANIM_ICE_STONE, false, 1);
            pet.skeleton2.hud.setTimeFraction(duration, 40);
        } else {
            pet.skeleton2.setState(Ids.Dolphin.ANIM_ICE_STONE_MOVING, false, 1);
            pet.skeleton2.hud.setTimeFraction(duration, 40);
        }

    }

    public final void applyGravity() {
        // Right is checked last, so holding both directions gives +swimUpwardVelocity.
        if (pet.movingLeft) {
            pet.previousPosition.y = -PlayerEntity.swimUpwardVelocity;
        }
        if (pet.movingRight) {
            pet.previousPosition.y = PlayerEntity.swimUpwardVelocity;
        }
    }

    public PetState nextState() {
        if (iceSet)
            return getNextState();
        // Leaves for the walk state only when out of water with left held; otherwise null keeps
        // this state.
        if (!pet.splashed && pet.movingLeft)
            return pet.states.get(pet.stateWalk);
        return null;
    }
}
