/*
 * A gravity state for a glide that records trail points. When flutterFlip is set on entry, fall
 * speed is pinned to runSpeedFast. Once previousPosition.y exceeds 4, alpha2 drops to 0 and this
 * state drives vertical motion itself, pulling previousPosition.y toward -5. When y is no longer
 * above 4 and speedDamper has expired, alpha2 returns to 1 and jumpPressed lets chooseNextState
 * leave. onDeactivate resets every field so the next glide starts fresh.
 */
package app.player.state;

import game.assets.Ids;
import game.core.GeometryUtils;
import game.core.Timer;
import game.core.Vec3;
import game.pet.OstrichPet;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class GlideState extends GravityState {
	public boolean finished = false;

	public boolean jumpPressed;
	public float fallSpeed2;
	public float glideStep = 0.02f;
	/**
	 * The duration is read from OstrichPet.flutterDuration2 once, when the state is constructed.
	 */
	public Timer speedDamper = new Timer(OstrichPet.flutterDuration2);
	public boolean gliding;
	public float glideSpeed;

	public GlideState(int stateId, RidingPet player) {
		super(stateId, player);
	}

	@Override
	public void dispose() {
		if (finished)
			return;
		finished = true;

		if (speedDamper != null)
			speedDamper.clearBusy();
		speedDamper = null;
		super.dispose();

		finished = false;
	}

	@Override
	public void onActivate(PetState previous) {
		speedDamper.restart();
		pet.skeleton2.setState(Ids.OstrichAnim.glide, false, -1);
		gliding = OstrichPet.flutterFlip;
		glideSpeed = gliding ? OstrichPet.runSpeedFast : 0f;
	}

	@Override
	public void onDeactivate(PetState next) {
		pet.alpha2 = 1f;
		jumpPressed = false;
		fallSpeed2 = 0f;
		speedDamper.stop();
		glideStep = 0.02f;
		glideSpeed = 0f;
		gliding = false;
	}

	@Override
	public PetState update() {
		pet.trail.add(new Vec3(pet.position.x, pet.position.y));
		var res = super.update();
		if (res != null)
			return res;

		if (pet.previousPosition.y > 4f) {
			pet.alpha2 = 0f;
			fallSpeed2 = -5f;
		}
		else if (pet.alpha2 == 0f && speedDamper.isExpired()) {
			pet.alpha2 = 1f;
			jumpPressed = true;
		}

		if (pet.alpha2 == 0f) {
			// The step grows by 0.1 each frame (0.12, 0.22, 0.32 and so on), and the compound
			// assignment narrows it back to float, so the pull toward -5 gets stronger each frame.
			pet.previousPosition.y = computeSpeed(fallSpeed2, glideStep += 0.1d);
			pet.position.y += pet.previousPosition.y;
		}

		return chooseNextState();
	}

	@Override
	public void handleEvent(int event) {

	}

	@Override
	public void handleEventData(int event, float time, String sound) {

	}

	@Override
	public void computeFallSpeed() {
		if (!gliding)
			super.computeFallSpeed();
		else
			fallSpeed = glideSpeed;
	}

	@Override
	public void clearFallSpeed() {
		if (!gliding)
			super.clearFallSpeed();
		else
			fallSpeed = glideSpeed;
	}

	public PetState chooseNextState() {
		// visible2 takes priority and leads to state 5; on the ground without jumpPressed the
		// glide continues; any other case goes to state 6.
		if (pet.visible2)
			return pet.states.get(5);

		if (pet.onGround && !jumpPressed)
			return null;

		return pet.states.get(6);
	}

	public float computeSpeed(float fallSpeed2, float step) {
		if (fallSpeed2 == 0)
			return GeometryUtils.lerpSnapped(pet.previousPosition.y, step);
		else
			return GeometryUtils.lerp(pet.previousPosition.y, fallSpeed2, step);
	}

}
