/*
 * A gravity state for a duck-and-dash move. Activation plays the ducking animation, sets
 * OstrichPet.flutterFlip and copies baseWidth into baseHeight; while the flag stays set, fall
 * speed is forced to runSpeedFast. Turning clears the flag, plays the spin animation and switches
 * update from gravity to a horizontal slide. The spin and sad animation events end the slide by
 * marking the state standing, and chooseDuckState then hands off to the next or rest state.
 */
package app.player.state;

import game.assets.Ids;
import game.core.GeometryUtils;
import game.pet.OstrichPet;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class DuckState extends GravityState {
	public boolean finished = false;
	public boolean dashQueued;
	public boolean ducking;
	public boolean standing;

	public DuckState(int stateId, RidingPet player) {
		super(stateId, player);
	}

	@Override
	public void dispose() {
		if (finished)
			return;

		finished = true;
		super.dispose();
		finished = false;
	}

	@Override
	public void handleEvent(int e) {
		// A spin started by turning plays sad before standing, and the sad event then sets
		// standing. A spin started by a block stands at once.
		if (e == pet.stateSpin) {
			pet.previousPosition.x = 0;
			fallSpeed = 0;
			if (dashQueued) {
				pet.skeleton2.setState(pet.stateSad, false, 1);
			} else {
				standing = true;
				ducking = false;
			}
		} else if (e == pet.stateSad) {
			standing = true;
			ducking = false;
		}

	}

	@Override
	public void handleEventData(int event, float dir, String stateName) {
		pet.baseWidth = -pet.baseWidth;
		pet.baseHeight = -pet.baseHeight;
	}

	@Override
	public void onActivate(PetState previous) {
		pet.baseHeight = pet.baseWidth;
		OstrichPet.flutterFlip = true;
		ducking = false;
		pet.skeleton2.setState(Ids.OstrichAnim.ducking, false, -1);
		standing = false;
		dashQueued = false;
	}

	@Override
	public PetState update() {
		if (ducking) {
			// Each frame previousPosition.x is run through lerpSnapped with step 0.05 and added to
			// position.x, multiplied by baseHeight, so the sign of baseHeight picks the direction.
			pet.previousPosition.x = GeometryUtils.lerpSnapped(pet.previousPosition.x, 0.05f);
			pet.position.x += pet.previousPosition.x * pet.baseHeight;
		} else {
			var res = super.update();
			if (res != null)
				return res;
		}
		return chooseDuckState();
	}

	@Override
	public void applyDirectionFlags() {
		if (pet.isTurning() && OstrichPet.flutterFlip) {
			pet.skeleton2.setState(pet.stateSpin, false, 1);
			ducking = true;
			OstrichPet.flutterFlip = false;
			dashQueued = true;
		}
	}

	@Override
	public void onDeactivate(PetState next) {

	}

	@Override
	public void computeFallSpeed() {
		if (OstrichPet.flutterFlip)
			fallSpeed = OstrichPet.runSpeedFast;
	}

	@Override
	public void clearFallSpeed() {
		if (OstrichPet.flutterFlip)
			fallSpeed = OstrichPet.runSpeedFast;
	}

	public PetState chooseDuckState() {
		if (standing) {
			if (pet.visible2)
				return getNextState();
			else
				return pet.states.get(pet.stateRest);
		}
		// Being blocked without the flag also starts a spin, but without queuing sad.
		if (!OstrichPet.flutterFlip && pet.blocked) {
			pet.skeleton2.setState(pet.stateSpin, false, 1);
			ducking = true;
			dashQueued = false;
			return null;
		}
		if (!pet.visible2)
			return pet.states.get(pet.stateRest);
		else
			return null;
	}

}
