/*
 * Releases the pet from riding. The animation's data event calls releaseHold, which sets overlay
 * and music, hands this pet to the player switcher for a spawn, and clears canRide and riding. A
 * plain event sets armed, and the next update returns the stateDefault state. armed is cleared on
 * exit so that each entry waits for its own event.
 */
package app.level.state;

import app.gameplay.GameplayScreen;
import game.hud.StateManager;
import pet.state.PetState;
import pet.state.RidingPet;

/**
 * Plays the roll animation. Its animation event ends riding and prepares the
 * level; after an event the pet moves to the default state.
 */
public class ReleaseState extends PetState {
    public boolean running = false;
    public boolean armed;

    public ReleaseState(int id, RidingPet player) {
        super(id, player);
    }

    @Override
    public void onActivate(PetState previous) {
        this.pet.animator.setState(this.pet.stateRoll, false, 1);
    }

    @Override
    public PetState update() {
        return chooseNext();
    }

    public PetState chooseNext() {
        if (this.armed) {
            return this.pet.states.get(this.pet.stateDefault);
        }
        return null;
    }

    public final void releaseHold() {
        StateManager.setOverlay1();
        StateManager.setMusic1();
        // savedActor is set before requestSpawn, in the same order as the non-dead branch of
        // LevelExitState.
        GameplayScreen.playerSwitcher.getState().savedActor = this.pet;
        GameplayScreen.playerSwitcher.requestSpawn();
        // canRide is set again when TimedState activates.
        this.pet.canRide = false;
        this.pet.setRiding(false);
        this.pet.setRiding(false);
    }

    @Override
    public void onDeactivate(PetState next) {
        this.armed = false;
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
        this.armed = true;
    }

    @Override
    public void handleEventData(int event, float dir, String stateName) {
        releaseHold();
    }
}
