/*
 * A lazily created singleton for the player's death, bound to a static Cannon set through
 * setLevelData. The Cannon must be set before onHit, onTouched or nextState runs, since each reads
 * it unchecked. A hit resets timers, releases the scene with velocity -5, starts the cannon
 * firing, plays a hurt animation and locks the player as dead. Each nextState call pins the player
 * to the cannon and waits until the cannon is triggered, then hands over to TurnState or RopeState
 * according to the cannon's id.
 */
package game.player.state;

import app.booster.BoosterManager;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;
import game.assets.Cannon;
import game.assets.Ids;
import game.hud.StateManager;

public class DeathState extends Actor {
	public static Cannon levelData;
	public static DeathState instance;
	// Guards against re-entrant disposal.
	public boolean updating = false;

	public DeathState() {
		this.typeId = 26;
	}

	public static void disposeAll() {
		if (instance != null)
			instance.flushFlag();
		instance = null;

		if (levelData != null)
			levelData.validate();
		levelData = null;
	}
	

	
	public static void clearReferences() {
		levelData = null;
		instance = null;
	}

	public static void setLevelData(Cannon data) {
		levelData = data;
	}

	public static DeathState getInstance() {
		if (instance == null) {
			instance = new DeathState();
		}
		return instance;
	}

	
	@Override
	public void flushFlag() {
		if (this.updating) {
			return;
		}

		this.updating = true;
		super.flushFlag();
		this.updating = false;
	}

	
	@Override
	public void setState(int stateId) {
	}

	
	@Override
	public void triggerEvent(int eventId, float value, String data) {
	}

	
	@Override
	public void onHit(Actor entity) {
		Actor.currentScene.resetStateTimers();
		Actor.releaseWithVelocity(-5.0F);

		levelData.startFiring();
		// The ghost hurt animation plays when either the saved ghost-jump setting or the ghostJump
		// booster is on.
		if ((SaveManager.ghostJumpEnabled)
				|| (BoosterManager
						.isActive("ghostJump")))
			Actor.currentScene.skeleton2.setState(Ids.AnimationIds.hurtGhost, false, -1);
		else {
			Actor.currentScene.skeleton2.setState(Ids.AnimationIds.hurt, false, -1);
		}
		PlayerEntity p1 = Actor.currentScene;
		p1.controlsLocked = true;
		p1.dead = true;
		p1.jumpHeld = false;
		p1.canJump = false;
	}

	
	@Override
	public void onTouched(Actor entity) {
		PlayerEntity p1 = Actor.currentScene;
		p1.controlsLocked = false;
		// Clearing triggered before the release means pickRespawn returns null again until the
		// cannon is next triggered.
		levelData.triggered = false;
		p1.releaseFromCannon(levelData);
		StateManager.restoreOverlayState();
	}

	
	@Override
	public Actor nextState() {
		PlayerEntity kart = Actor.currentScene;
		kart.position.x = levelData.position.x;
		kart.position.y = levelData.position.y;

		// Vertical speed is zeroed on every call so the player stays on the cannon while waiting.
		kart.previousPosition.y = 0.0F;
		return pickRespawn();
	}

	public Actor pickRespawn() {
		if (levelData.triggered) {
			int type = levelData.id;
			// Ids 0 and 5 go to TurnState and every other id to RopeState, and each receives this
			// cannon.
			if ((type == 0) || (type == 5)) {
				TurnState.setTarget(levelData);
				return TurnState.getInstance();
			}

			RopeState.setLevel(levelData);

			return RopeState.getInstance();
		}

		return null;
	}
}
