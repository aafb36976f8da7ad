/*
 * Crash-landing state for the cart. Activation plays the turn animation once and spawns the
 * landing effect mirrored to the pet's facing. An animation event with data restarts the looping
 * ride sound at half volume. The state hands over to the hold state (key 1) once the inherited
 * pressed flag is set. When it deactivates, the loop stops unless the next state is 1 or 7.
 */
package game.pet.minecart;

import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Vfx;
import pet.state.PetState;
import pet.state.RidingPet;
import app.level.state.JumpState;
import app.core.Layer;
import e.c.a.e_2;

public class CartCrashState extends JumpState {
	public long soundId;
	public Layer soundLayer;
	public e_2 vfxBone;

	public CartCrashState(int stateId, RidingPet pet) {
		super(stateId, pet);
		vfxBone = pet.skeleton2.hud.skeleton.a("vfx");
	}

	@Override
	public void handleEventData(int markerId, float msgid, String soundName) {
		super.handleEventData(markerId, msgid, soundName);
		soundId = SoundBank.playOnce(Ids.InputIds.rideSound, true);
		soundLayer = SoundBank.get(Ids.InputIds.rideSound);
		soundLayer.setVolume(soundId, .5f);
	}

	@Override
	public void onActivate(PetState precState) {
		pressed = false;
		pet.skeleton2.setState(pet.stateTurn, false, 1);
		Vfx.spawnOnSourceMirrored(Vfx.mineCartLand, vfxBone, false, 1,
						pet.direction == -1, pet);
	}

	@Override
	public void onDeactivate(PetState nextState) {
		super.onDeactivate(nextState);
		// Keys 1 and 7 are the start and jump states registered in MineCartLevel, and both keep
		// the loop going. soundLayer stays null until an event has played the sound.
		if (nextState.stateId != 1
						&& nextState.stateId != 7) {
			if (soundLayer != null) soundLayer.stop();
		}
	}

	@Override
	public void clearFallSpeed() {
		fallSpeed = pet.previousPosition.x;
	}

	@Override
	public PetState chooseNext() {
		return pressed ? pet.states.get(pet.stateHold) : null;
	}

	@Override
	public void applyDirectionFlags() {

	}

	@Override
	public void computeFallSpeed() {

	}

	@Override
	public void alignAnimation() {

	}

}
