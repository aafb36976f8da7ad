/*
 * Holds the pet's current state and switches it: each transition deactivates the old state with
 * the new one, then activates the new one with the old. The enter methods look a state up by id in
 * pet.states and skip the switch when a guard on the current state forbids it. advance asks the
 * current state for its successor.
 */
package pet.state;

import game.assets.Ids.InputIds;
import game.assets.SoundBank;
import app.game.progress.SaveManager;
import app.level.state.DashState;

public class PetStateMachine {

    public PetState currentState;
    public RidingPet pet;
    public boolean disposing = false;

    public PetStateMachine(RidingPet pet) {
        this.pet = pet;
    }

    public void reset() {

    }

    public void onPetEvent(int command) {
        this.pet.stopPet();
    }

    public void setState(PetState next) {
        // A null target means stay; currentState must already be set, since prev is dereferenced.
        if (next == null) return;
        PetState prev = this.currentState;
        prev.deactivate(next);
        this.currentState = next;
        this.currentState.activate(prev);
    }

    public void enterWalkState() {

        if (pet.isInHurtState()) {
            return;
        }

        // Id 11 is stateExit as RidingPet.initStateIds sets it, so an exit in progress is not
        // replaced.
        if (currentState.stateId == 11) {
            return;
        }

        setState(pet.states.get(pet.stateWalk));
    }

    public void advance() {

        // update returns null to stay in the current state, which setState ignores.
        PetState state = currentState.runUpdate();
        setState(state);
    }

    public void enterJumpState() {
        if (currentState.stateId == 12) {
            return;
        }
        setState(pet.states.get(pet.stateJump));
    }

    public void enterHurtState() {

        if (currentState.stateId == 8) {
            return;
        }
        setState(pet.states.get(pet.stateHurt));
    }

    public void setMovable(boolean flag) {
        DashState.setBoost(flag);
    }

    public void exitPet() {

        if (currentState.stateId == 11) {
            return;
        }
        pet.world.setLayerByName("layerInteractable");
        setState(pet.states.get(pet.stateExit));
    }

    public void setCurrentSilently(PetState state) {
        currentState = state;
    }

    public void enterHoldState() {
        PetState state = this.pet.states.get(pet.stateHold);

        // Unlike setState this accepts a missing current state and activates with null as the
        // previous state.
        if (this.currentState != null) {
            this.currentState.deactivate(state);
        }

        this.currentState = state;
        this.currentState.activate(null);
    }

    public void enterEndState() {

        // 13 is stateEnd; 10 is the stop state that RidingPet.enterStopState enters.
        if (currentState.stateId == 13 || currentState.stateId == 10) {
            return;
        }

        if (pet.blocked && !pet.ground.ignoresEnemy) {
            return;
        }

        setState(pet.states.get(pet.stateEnd));
    }

    public void dispose() {
        if (disposing) {
            return;
        }

        disposing = true;

        if (currentState != null) {
            // The state's dispose calls pet.validate, which calls back into this method; disposing
            // makes that nested call return.
            currentState.dispose();
        }

        currentState = null;

        if (pet != null) {
            pet.validate();
        }

        pet = null;

        disposing = false;
    }

    public void showHint() {

        int stateId = currentState.stateId;
        // Ids 2 and 1 are the hover/hold and ground states as initStateIds sets them; there a hint
        // becomes the death state instead of a sound.
        if (stateId != 2 && stateId != 1) {
            // sound depends on the pet type
            switch (pet.typeId) {
                case 511:
                case 515:
                    SoundBank.playInBackground(InputIds.instance.hintB, false);
                    break;

                case 512:
                case 514:
                    SoundBank.playInBackground(InputIds.instance.hintA, false);
                    break;

                default:
                    if (SaveManager.selectedCharacter != SaveManager.CharacterType.sumi) {
                        SoundBank.playInBackground(InputIds.instance.getHintSound(), false);
                    }
                    break;
            }
        } else {
            setState(pet.states.get(pet.stateDeath));
        }
    }
}
