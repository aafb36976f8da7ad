/*
 * A lazily created singleton move state tied to a static pooled level actor set through setLevel.
 * setState marks a checkpoint as reached, and once the base nextState returns nothing, only a
 * reached checkpoint lets the state fall through to Actor.selectState. An event makes the level
 * the active entity, hides it and activates it. A touch clears both the checkpoint flag and the
 * level reference.
 */
package game.player.state;

import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import game.assets.Ids;
import game.core.PooledActor;

public class CheckpointState extends BaseMoveState {
	public static CheckpointState instance;
	public boolean hasCheckpoint;
	public static PooledActor level;
	// Guards against re-entrant disposal.
	public boolean updating = false;

	public CheckpointState() {
		this.typeId = 14;
	}


	public static CheckpointState getInstance() {
		if (instance == null) {
			instance = new CheckpointState();
		}
		return instance;
	}


	public static void setLevel(PooledActor data) {
		level = data;
	}

	/**
	 * Flushes the instance and validates the level before dropping both, whereas clearReferences
	 * only drops them.
	 */
	public static void disposeAll() {
		if (instance != null) {
			instance.flushFlag();
		}
		instance = null;

		if (level != null) {
			level.validate();
		}
		level = null;
	}

	
	public static void clearReferences() {
		instance = null;
		level = null;
	}

	public Actor findCheckpointState() {
		if (!hasCheckpoint) {
			return null;
		}
		return Actor.selectState();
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
		this.hasCheckpoint = true;
	}

	
	@Override
	public void triggerEvent(int eventId, float value, String data) {
		// Does nothing while no level is set, as after onTouched or disposeAll.
		if (level != null) {
			Actor.activeEntity = level;
			level.visible2 = false;
			level.activate2();
		}
	}

	
	@Override
	public void onHit(Actor entity) {
		PlayerEntity p1 = Actor.currentScene;
		// A hidden scene plays the appear animation and a visible one the vanish animation.
		if (!p1.visible2) {
			p1.skeleton2.setState(Ids.AnimationIds.appearAnim, false, 1);
		} else {
			p1.skeleton2.setState(Ids.AnimationIds.vanishAnim, false, 1);
		}
	}

	
	@Override
	public void onTouched(Actor entity) {
		this.hasCheckpoint = false;
		CheckpointState.level = null;
	}

	
	@Override
	public Actor nextState() {
		Actor state = super.nextState();
		if (state != null) {
			return state;
		}
		return findCheckpointState();
	}
}
