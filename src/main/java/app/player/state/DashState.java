/*
 * An idle-derived state that plays the celebrate animation. If OstrichPet.flutterFlip is set on
 * activation, it pins fall speed to OstrichPet.runSpeedFast until deactivation.
 */
package app.player.state;

import app.level.state.IdleState;
import game.pet.OstrichPet;
import pet.state.PetState;
import pet.state.RidingPet;

public class DashState extends IdleState {
	public float dashVelocity;
	public boolean dashing;

	public DashState(int stateId, RidingPet player) {
		super(stateId, player);
	}

	@Override
	public void onActivate(PetState previous) {
		pet.skeleton2.setState(pet.stateCelebrate, false, -1);
		// The flag is read only once on entry, so later changes to it take effect only when the
		// state is re-entered.
		dashing = OstrichPet.flutterFlip;
		dashVelocity = dashing ? OstrichPet.runSpeedFast : 0f;
	}

	@Override
	public void onDeactivate(PetState next) {
		dashVelocity = 0f;
		dashing = false;
	}

	@Override
	public void computeFallSpeed() {
		if (!dashing)
			super.computeFallSpeed();
		else
			fallSpeed = dashVelocity;
	}

	@Override
	public void clearFallSpeed() {
		if (!dashing)
			super.clearFallSpeed();
		else
			fallSpeed = dashVelocity;
	}

}
