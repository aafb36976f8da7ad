/*
 * A lazily created singleton move state. Each nextState call first defers to the base state.
 * Otherwise it picks an animation from wall contact, flying and the active entity, resets the
 * gravity-off timer to its full duration, spawns a run particle and returns the first match from
 * findNextState, or null to stay. A turn sets pendingExit in place of the base direction check,
 * which later leads to BonusState, and a touch clears that flag.
 */
package game.player.state;

import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import game.assets.Ids;

public class PauseState extends BaseMoveState {
	public static PauseState instance;
	public boolean pendingExit;
	// Guards against re-entrant disposal.
	public boolean updating = false;

	public PauseState() {
		this.typeId = 3;
	}

	public static PauseState getInstance() {
		if (instance == null)
			instance = new PauseState();
		return instance;
	}

	public static void disposeAll() {
		if (instance != null)
			instance.flushFlag();
		instance = null;
	}
	

	
	public static void clearReferences() {
		instance = null;
	}

	public Actor findNextState() {
		// Checked in order: swimming while moving faster beats a pending exit, which beats zero
		// horizontal speed, which beats a hidden player.
		if ((Actor.currentScene.swimming) && (Actor.isMovingFaster())) {
			return SkidState.getInstance();
		}

		if (this.pendingExit) {
			return BonusState.getInstance();
		}
		PlayerEntity player = Actor.currentScene;
		if (player.previousPosition.x == 0.0F) {
			return Actor.selectState();
		}
		if (!player.visible2) {
			return RunState.getInstance();
		}
		return null;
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
		playExitSound();
	}

	@Override
	public void onTouched(Actor entity) {
		this.pendingExit = false;
	}

	@Override
	public Actor nextState() {
		Actor state = super.nextState();
		if (state != null) {
			return state;
		}

		PlayerEntity player = Actor.currentScene;

		// Against a wall with no active entity the stand animation plays; in every other case
		// playExitSound chooses the animation.
		if ((player.touchingLeft) || (player.touchingRight)) {
			if (Actor.activeEntity == null)
				Actor.currentScene.skeleton2
						.setState(Ids.AnimationIds.standAnim, false, -1);
			else {
				playExitSound();
			}
		} else {
			playExitSound();
		}
		PlayerEntity current = Actor.currentScene;
		current.gravityOffTimer = current.gravityOffDuration;
		current.spawnRunParticle();

		return findNextState();
	}

	/**
	 * Sets only a skeleton animation: fly while flying, the entity animation while an active
	 * entity exists, and idle otherwise.
	 */
	public final void playExitSound() {
		PlayerEntity player = Actor.currentScene;

		if (player.flying) {
			player.skeleton2
					.setState(Ids.AnimationIds.flyAnim, false, -1);
		} else if (Actor.activeEntity != null)
			Actor.currentScene.skeleton2.setState(
					Ids.AnimationIds.entityAnim, false, -1);
		else
			Actor.currentScene.skeleton2
					.setState(Ids.AnimationIds.idleAnim, false, -1);
	}

	@Override
	public void checkDirection() {
		if (Actor.currentScene.isTurning())
			this.pendingExit = true;
		else
			super.checkDirection();
	}

	@Override
	public void updateGravity() {
		// While flying, gravity becomes runSpeed / 1.5, so a runSpeed of 6 gives 4, and the base
		// gravity update is skipped.
		if (Actor.currentScene.flying)
			BaseMoveState.gravity = (PlayerEntity.runSpeed / 1.5F);
		else
			super.updateGravity();
	}
}
