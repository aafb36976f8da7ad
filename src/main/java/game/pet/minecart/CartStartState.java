/*
 * Ground-riding state of the cart. Activation starts the looping ride sound at half volume and a
 * looping run-dust effect mirrored to facing, kept in dust so deactivation can hide it. Each
 * update runs the inherited ladder update and picks a lean animation from
 * MineCartLevel.cartDirection. It hands over to the rest state as soon as visible2 is cleared,
 * which followGround does when no collider lies under the cart or a hurt collider is hit.
 */
package game.pet.minecart;

import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Vfx;
import pet.state.PetState;
import pet.state.RidingPet;
import app.level.state.LadderState;
import app.core.Layer;
import e.c.a.e_2;

public class CartStartState extends LadderState {
	public long soundId;
	public Layer soundLayer;
	public Vfx dust;
	public e_2 vfxBone;

	public CartStartState(int stateId, RidingPet pet) {
		super(stateId, pet);
		this.vfxBone = pet.skeleton2.hud.skeleton.a("vfx");
	}

	@Override
	public void onActivate(PetState precState) {
		pet.skeleton2.setState(pet.stateAttack, false, -1);
		soundId = SoundBank.playOnce(Ids.InputIds.rideSound, true);
		soundLayer = SoundBank.get(Ids.InputIds.rideSound);
		soundLayer.setVolume(soundId, .5f);
		dust = Vfx.spawnOnSourceMirrored(Vfx.runDust2, vfxBone, true, -1,
						pet.direction == -1, pet);
	}

	@Override
	public void onDeactivate(PetState nextState) {
		// Keys 4 and 8 are the ride and exit states, and only those stop the loop here. Other next
		// states, such as crash, keep it playing.
		if (nextState.stateId == 4
						|| nextState.stateId == 8) {
			SoundBank.stop(Ids.InputIds.rideSound);
		}
		dust.setHidden(true);
	}

	@Override
	public void handleEvent(int markerId) {

	}

	@Override
	public void applyDirectionFlags() {

	}

	@Override
	public void computeFallSpeed() {

	}

	@Override
	public PetState chooseNext() {
		if (!pet.visible2) {
			return pet.states.get(pet.stateRest);
		}
		return null;
	}

	@Override
	public void clearFallSpeed() {
		fallSpeed = pet.previousPosition.x;
	}

	@Override
	public void handleEventData(int markerId, float fValue, String sValue) {
	}

	// Picks the lean animation from the cart's current direction.
	@Override
	public PetState update() {
		super.update();
		if (((MineCartLevel) pet).cartDirection == 1) {
			pet.skeleton2.setState(Ids.States.left, false, -1);
		} else if (((MineCartLevel) pet).cartDirection == 2) {
			pet.skeleton2.setState(Ids.States.right, false, -1);
		} else {
			pet.skeleton2.setState(pet.stateAttack, false, -1);
		}

		return chooseNext();
	}
}
