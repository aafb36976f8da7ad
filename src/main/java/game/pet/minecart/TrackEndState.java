/*
 * Key 10 state that plays the spin animation once. An event with data applies the currently
 * selected inventory item as a power-up, and an event without data queues a return to the hold
 * state. Unlike CartJumpState, update ignores whatever the inherited gravity update returns and
 * yields only the queued state. The running flag makes a nested dispose call return at once.
 */
package game.pet.minecart;

import game.assets.Ids;
import app.game.progress.Inventory;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class TrackEndState extends GravityState {
	public boolean jumpQueued;
	public boolean running = false;

	public TrackEndState(int stateId, RidingPet pet) {
		super(stateId, pet);
	}

	@Override
	public void dispose() {
		if (running) return;
		running = true;
		super.dispose();
		running = false;
	}

	@Override
	public void handleEvent(int markerId) {
		jumpQueued = true;
	}

	@Override
	public void handleEventData(int markerId, float msgid, String soundName) {
		pet.applyPowerUp(Inventory.getCurrentItemName());
	}

	@Override
	public void onActivate(PetState precState) {
		jumpQueued = false;
		pet.skeleton2.setState(Ids.States.spin, false, 1);
	}

	@Override
	public void applyDirectionFlags() {

	}

	@Override
	public void computeFallSpeed() {

	}

	@Override
	public void clearFallSpeed() {
		fallSpeed = pet.previousPosition.x;
	}

	@Override
	public void onDeactivate(PetState nextState) {

	}

	@Override
	public PetState update() {
		super.update();
		return getQueuedState();
	}

	public PetState getQueuedState() {
		return jumpQueued ? pet.states.get(pet.stateHold) : null;
	}
}
