/*
 * Extends the level JumpState with rules keyed on OstrichPet.flutterFlip. While the flag is set,
 * inherited fall-speed updates are skipped, skid plays and the next state is 10. Otherwise
 * movement picks the turn or idle animation and the ground or hover state.
 */
package app.player.state;

import app.level.state.JumpState;
import game.assets.Ids;
import game.pet.OstrichPet;
import pet.state.PetState;
import pet.state.RidingPet;

public class RunState extends JumpState {

	public RunState(int stateId, RidingPet player) {
		super(stateId, player);
	}

	@Override
	public void computeFallSpeed() {
		if (!OstrichPet.flutterFlip)
			super.computeFallSpeed();
	}

	@Override
	public void clearFallSpeed() {
		if (!OstrichPet.flutterFlip)
			super.clearFallSpeed();
	}

	@Override
	public void chooseAnimation() {
		// Priority order: flutterFlip first, then moving, then idle.
		if (OstrichPet.flutterFlip)
			pet.skeleton2.setState(pet.stateSkid, false, 1);
		else if (isMoving())
			pet.skeleton2.setState(pet.stateTurn, false, 1);
		else
			pet.skeleton2.setState(Ids.OstrichAnim.idle, false, 1);
	}

	@Override
	public PetState getNextState() {
		if (OstrichPet.flutterFlip)
			return pet.states.get(10);

		if (pet.movingLeft || pet.movingRight)
			return pet.states.get(pet.stateGround);
		else
			return pet.states.get(pet.stateHover);
	}

	/**
	 * Left empty so the inherited alignment step does nothing in this state.
	 */
	@Override
	public void alignAnimation() {

	}

}
