/*
 * Ride state whose activation plays the sleep animation looping, sets previousPosition.y to
 * -jumpHeight, clears visible2 and increments rideCount. When the sleep marker event arrives it
 * switches to the fly animation. Once followGround sets visible2 again, chooseNext plays the swap
 * sound and returns the run state.
 */
package game.pet.minecart;

import game.assets.Ids;
import game.assets.SoundBank;
import pet.state.PetState;
import pet.state.RidingPet;
import app.level.state.DashState;

public class CartRideState extends DashState {

	public CartRideState(int stateId, RidingPet pet) {
		super(stateId, pet);
	}

	@Override
	public void handleEvent(int markerId) {
		if (markerId == pet.stateSleep) {
			pet.skeleton2.setState(pet.stateFly, false, -1);
		}
	}

	@Override
	public void onActivate(PetState precState) {
		pet.skeleton2.setState(pet.stateSleep, true, 1);
		pet.previousPosition.y = -pet.jumpHeight;
		pet.visible2 = false;
		pet.rideCount++;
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
	public PetState chooseNext() {
		if (pet.visible2) {
			SoundBank.playInBackground(Ids.InputIds.swapSound, false);
			return pet.states.get(pet.stateRun);
		}
		return null;
	}

	@Override
	public void handleEventData(int markerId, float floatValue, String stringValue) {

	}
}
