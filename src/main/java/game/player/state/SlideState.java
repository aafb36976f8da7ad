/*
 * An abstract move state that moves the current scene along the path of a static level actor.
 * onHit plays a hurt animation at double time scale, turns auto-move on and, if the level has a
 * path, hands that path to the player and sets the static active flag. While active and not
 * finished, applyVelocity replaces base movement with moveAlongPath. Gravity and direction checks
 * are empty, and onTouched restores the time scale and calls stopSlide.
 */
package game.player.state;

import app.booster.BoosterManager;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.GeometryUtils;

public abstract class SlideState extends BaseMoveState {
	// Guards against re-entrant disposal.
	public boolean updating = false;
	public boolean finished;
	public static boolean active;
	public static PooledActor level;

	public static void stopSlide() {
		Actor.currentScene.setAutoMove(false);
		active = false;
		Actor.currentScene.path = null;
		level = null;
	}

	public static void disposeAll() {
		if (level != null)
			level.validate();
		level = null;
	}
	

	
	public static void clearReferences() {
		active = false;
		level = null;
	}

	public void moveAlongPath() {
		if (this.finished)
			return;
		PlayerEntity current = Actor.currentScene;
		// path.follow returns the new velocity, and position then advances by velocity times
		// frameTime, so a velocity of (3, -1) with frameTime 0.5 moves the player by (1.5, -0.5).
		current.previousPosition = current.path.follow(
				current.position, current.previousPosition,
				current.frameTime, 2);
		PlayerEntity player = Actor.currentScene;
		player.position.x += player.previousPosition.x
				* player.frameTime;
		player.position.y += player.frameTime
				* player.previousPosition.y;
		float direction = player.previousPosition.x;
		int heading;
		// Zero x velocity keeps the previous facing, so a vertical stretch of path does not change
		// the player's direction.
		if (direction != 0.0F)
			heading = GeometryUtils.signNonNegative(direction);
		else
			heading = player.baseHeight;
		player.baseWidth = heading;
		player.baseHeight = heading;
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
		if ((SaveManager.ghostJumpEnabled)
				|| (BoosterManager
						.isActive("ghostJump")))
			Actor.currentScene.skeleton2.setState(Ids.AnimationIds.hurtGhost, false, -1);
		else {
			Actor.currentScene.skeleton2.setState(Ids.AnimationIds.hurt, false, -1);
		}
		Actor.currentScene.skeleton2.hud.setTimeScale(2.0F);
		Actor.currentScene.setAutoMove(true);
		// level must be set before a hit since it is read unchecked, and a level without a path
		// leaves active false so applyVelocity does nothing.
		if (level.path != null) {
			PlayerEntity p1 = Actor.currentScene;
			p1.path = level.path;
			p1.loadCheckpoint();
			active = true;
		} else {
			active = false;
		}
	}

	
	@Override
	public void onTouched(Actor entity) {
		Actor.currentScene.skeleton2.hud.setTimeScale(1.0F);
		this.finished = false;
		stopSlide();
	}

	
	/**
	 * Left empty so that no gravity acts during the slide and the path alone sets vertical motion.
	 */
	@Override
	public void updateGravity() {
	}

	
	@Override
	public void applyVelocity() {
		if (active)
			moveAlongPath();
	}

	
	/**
	 * Left empty so that steering cannot override the facing that moveAlongPath derives from the
	 * path.
	 */
	@Override
	public void checkDirection() {
	}
}
