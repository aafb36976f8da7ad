/*
 * A gravity state for a jump. Activation picks the jumpEnd or jumpStart animation by whether
 * previousPosition.x is nonzero, sets previousPosition.y to -jumpHeight2, clears visible2 and
 * counts the jump. When flutterFlip is set on entry, fall speed is pinned to runSpeedFast. Each
 * update adds a trail point and lets GravityState decide first. It may then play landing, and
 * updateJump adjusts the gravity scale and picks the exit state.
 */
package app.player.state;

import game.assets.Ids;
import game.core.Vec3;
import game.pet.OstrichPet;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class JumpState extends GravityState {
	public boolean finished = false;
	public boolean jumpActive;
	public float jumpVelocity;
	public boolean landingPending;
	public int airTicks;

	public JumpState(int stateId, RidingPet player) {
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
		if (e == Ids.OstrichAnim.jumpStart || e == Ids.OstrichAnim.jumpEnd)
			landingPending = true;
	}

	@Override
	public void onActivate(PetState previous) {
		if (pet.previousPosition.x != 0)
			pet.skeleton2.setState(Ids.OstrichAnim.jumpEnd, true, 1);
		else
			pet.skeleton2.setState(Ids.OstrichAnim.jumpStart, true, 1);
		pet.previousPosition.y = -pet.jumpHeight2;
		pet.visible2 = false;
		// jumpCount is the counter that PolarBear.updateAnimationSpeed compares with
		// restThreshold.
		pet.jumpCount++;
		jumpActive = OstrichPet.flutterFlip;
		jumpVelocity = jumpActive ? OstrichPet.runSpeedFast : 0f;
	}

	@Override
	public void onDeactivate(PetState next) {
		setGravityScale(1f);
		airTicks = 0;
		jumpVelocity = 0f;
		jumpActive = false;
	}

	@Override
	public PetState update() {
		pet.trail.add(new Vec3(pet.position.x, pet.position.y));
		var res = super.update();
		if (res != null)
			return res;
		playLandingSound();

		return updateJump();
	}

	public final void playLandingSound() {
		// Landing plays only after a jump animation event has armed it and previousPosition.y is
		// positive.
		if (pet.previousPosition.y > 0 && landingPending)
			pet.skeleton2.setState(Ids.OstrichAnim.landing, false, -1);
	}

	public PetState updateJump() {
		if (pet.onGround) {
			if (pet.previousPosition.y <= 0) {
				// Counts frames on the ground with previousPosition.y at or below 0; from the 11th
				// frame the scale drops to 0.4. Leaving the ground restores 1 but keeps the count
				// until deactivation.
				airTicks++;
				if (airTicks > 10)
					setGravityScale(0.4f);
			} else
				return pet.states.get(100);
		} else
			setGravityScale(1f);

		if (pet.visible2)
			return pet.states.get(5);
		return null;
	}

	@Override
	public void handleEventData(int event, float time, String sound) {

	}

	@Override
	public void computeFallSpeed() {
		if (!jumpActive)
			super.computeFallSpeed();
		else
			fallSpeed = jumpVelocity;
	}

	@Override
	public void clearFallSpeed() {
		if (!jumpActive)
			super.clearFallSpeed();
		else
			fallSpeed = jumpVelocity;
	}

	/**
	 * The gravity scale lives in pet.alpha2, the same field GlideState writes.
	 */
	public final void setGravityScale(float g) {
		pet.alpha2 = g;
	}

}
