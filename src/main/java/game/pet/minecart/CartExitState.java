/*
 * Exit state that runs the cart's death and respawn. Activation locks the camera, stops the ride
 * sound, and plays either the inherited exit or, with killPending, the rideOutDie animation.
 * Marker 5 freezes and hides the pet; marker 10 with killPending spawns the player and unlocks the
 * camera. The event without data handles death and registers this object as the shop's
 * ResetListener before showing the shop, or the settings screen when no lives remain. onReset then
 * respawns the cart or restarts the level.
 */
package game.pet.minecart;

import game.core.MapManager;
import app.camera.CameraManager;
import game.assets.Ids;
import game.assets.SoundBank;
import game.actors.special.CheckPoint;
import app.screen.levelclear.ResetListener;
import app.game.progress.SaveManager;
import pet.state.PetState;
import pet.state.RidingPet;
import app.level.state.LevelExitState;
import app.gameplay.GameplayScreen;
import app.core.AnalyticsTracker;

public class CartExitState extends LevelExitState implements ResetListener {

	public CartExitState(int stateId, RidingPet pet) {
		super(stateId, pet);
	}

	@Override
	public void onReset() {
		// With CheckPoint.playerIsSpecial the whole level restarts through restartLevel. Otherwise
		// the pet is reactivated on the map, unfrozen, given its accelerationX as velocity and
		// handed to the player switcher.
		if (CheckPoint.playerIsSpecial) {
			restartLevel();
		} else {
			MapManager.getInstance().activateEntity(pet);
			pet.updateBounds();
			pet.skeleton2.unload();
			pet.layers.update();
			pet.layers.update();
			pet.frozen = false;
			pet.velocityX = pet.accelerationX;
			GameplayScreen.playerSwitcher.getState().savedActor = pet;
			GameplayScreen.playerSwitcher.requestRespawn();
		}
	}

	@Override
	public void handleEvent(int markerId) {
		// A pending kill uses up exactly one event and skips death handling, so the next event
		// goes through.
		if (pet.killPending) {
			pet.killPending = false;
			return;
		}
		pet.handleDeath();
		GameplayScreen.shopScreen.setListener(this);
		if (SaveManager.getLives() <= 0) {
			GameplayScreen.getInstance().showSettingsScreen();
		} else {
			GameplayScreen.switchScreen(GameplayScreen.shopScreen);
		}
	}

	@Override
	public void handleEventData(int markerId, float msgid, String soundName) {
		if (markerId == 5) {
			pet.frozen = true;
			pet.visible2 = false;
			pet.previousPosition.y = -25f;
		} else if (markerId == 10 && pet.killPending) {
			GameplayScreen.playerSwitcher.getState().savedActor = pet;
			GameplayScreen.playerSwitcher.requestSpawn();
			pet.layers.setLayerByName("ignoreCollisions");
			CameraManager.unlock();
		}
	}

	@Override
	public void onActivate(PetState precState) {
		CameraManager.lock();
		if (!pet.killPending) super.onActivate(precState);
		else
			pet.skeleton2.setState(AnalyticsTracker.stringToId("rideOutDie"), false, 1);
		SoundBank.stop(Ids.InputIds.rideSound);
	}

	@Override
	public void onDeactivate(PetState nextState) {
		super.onDeactivate(nextState);
	}

	public final void restartLevel() {
		GameplayScreen.respawnPlayer();
		pet.frozen = false;
		pet.updateBounds();
		pet.triggerJump();
		pet.skeleton2.unload();
		pet.layers.update();
		pet.layers.setLayerByName("playerLayer");
	}

}
