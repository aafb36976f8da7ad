/*
 * Airborne jump state for the cart that plays the heal animation once and then waits. Any event
 * without data queues a return to the hold state. update returns that queued state only when the
 * inherited gravity update picks nothing itself. The running flag makes a nested dispose call
 * during super.dispose return at once.
 */
package game.pet.minecart;

import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class CartJumpState extends GravityState {
	public boolean jumpQueued;
	public boolean running = false;

	public CartJumpState(int stateId, RidingPet pet) {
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
	public void handleEventData(int markerId, float floatValue, String stringValue) {

	}

	@Override
	public void onActivate(PetState precState) {
		jumpQueued = false;
		pet.skeleton2.setState(pet.stateHeal, false, 1);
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
		PetState next = super.update();
		if (next != null) {
			return next;
		}
		return getQueuedState();
	}

	public PetState getQueuedState() {
		return jumpQueued ? pet.states.get(pet.stateHold) : null;
	}
}
