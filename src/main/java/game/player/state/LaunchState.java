package game.player.state;

import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import game.assets.Ids;
import game.assets.Vfx;
import game.hud.StateManager;

/**
 * Ground-based launch state.
 * Handles wall reversal and the launch effect.
 */
public class LaunchState extends BaseMoveState {
	/** Shared singleton instance. Created lazily on first access. */
	public static LaunchState instance;
	
	/** Guards against reentrant flush. */
	public boolean active = false;

	/** Whether the left wall was touched when the state was entered. */
	public byte leftFlag;

	/** Whether the right wall was touched when the state was entered. */
	public byte rightFlag;

	/** Depth value before entering the launch. */
	public float savedSpeed;

	/** Bone used to spawn the launch effect. */
	public e.c.a.e_2 boneSprite;

	/** Particle effect applied during launch. */
	public Vfx effect;

	/**
	 * Accesses or creates the singleton instance.
	 * @return cached LaunchState
	 */
	public static LaunchState getInstance() {
		if (instance == null) {
			instance = new LaunchState();
		}
		return instance;
	}

	/**
	 * Disposes the current instance and clears the static reference.
	 */
	public static void disposeAll() {
		if (instance != null) {
			instance.flushFlag();
			instance = null;
		}
	}

	/**
	 * Clears the static reference without disposing.
	 */
	public static void clearReferences() {
		instance = null;
	}

	/**
	 * Reverses player facing direction and transitions to RunState.
	 *
	 * @return RunState with inverted facing
	 */
	public final Actor reverseDirection() {
		// Facing values are ±1, so negation flips direction.
		Actor.currentScene.baseWidth = -Actor.currentScene.baseWidth;
		Actor.currentScene.baseHeight = -Actor.currentScene.baseHeight;
		
		return RunState.getInstance();
	}
 
	/**
	 * Resolves next state based on surface, wall adjacency, and facing.
	 *
	 * @return resolved follow-up state
	 */
	public Actor resolveNext() {
		// visible2 takes precedence over every surface and wall check.
		if (Actor.currentScene.visible2) {
			return Actor.selectState();
		}

		if (!Actor.currentScene.onSurface) {
			// In the air a hang flips facing in place before running.
			if (Actor.currentScene.hangingLeft || Actor.currentScene.hangingRight) {
				Actor.currentScene.baseWidth = -Actor.currentScene.baseWidth;
				Actor.currentScene.baseHeight = -Actor.currentScene.baseHeight;
			}

			return RunState.getInstance();
		}

		// Reversal applies only when facing into a touched wall, and only for hangs and
		// newly touched walls.
		if (shouldReverse()) {
			if (Actor.currentScene.hangingLeft || Actor.currentScene.hangingRight) {
				return reverseDirection();
			}
			if (rightFlag == 0 && Actor.currentScene.wallRight) {
				return reverseDirection();
			}
			if (leftFlag == 0 && Actor.currentScene.wallLeft) {
				return reverseDirection();
			}
		}

		return null;
	}
	
	/**
	 * Checks whether the current facing direction points into a wall.
	 * @return true if facing a touched wall
	 */
	public final boolean shouldReverse() {
		return (Actor.currentScene.wallLeft && Actor.currentScene.baseWidth == -1) 
				|| (Actor.currentScene.wallRight && Actor.currentScene.baseWidth == 1);
	}
	
	/**
	 * Records whether the left wall is touched.
	 */
	public void updateLeftFlag() {
		if (Actor.currentScene.wallLeft) {
			this.leftFlag = 1;
		} else {
			this.leftFlag = 0;
		}
	}
	
	/**
	 * Records whether the right wall is touched.
	 */
	public void updateRightFlag() {
		if (Actor.currentScene.wallRight) {
			this.rightFlag = 1;
		} else {
			this.rightFlag = 0;
		}
	}

	/**
	 * Performs parent flush, skipping reentrant calls.
	 */
	@Override
	public void flushFlag() {
		if (this.active) {
			return;
		}
		this.active = true;
		
		super.flushFlag();
		
		this.active = false;
	}

	/**
	 * Replays the launch animation.
	 *
	 * @param id animation ID
	 */
	@Override
	public void setState(int id) {
		Actor.currentScene.skeleton2.setState(Ids.AnimationIds.launchAnim(), false, -1);
	}
 
	/**
	 * Spawns the launch effect and replaces the depth value.
	 *
	 * @param prev previous actor state
	 */
	@Override
	public void onHit(Actor prev) {
		Actor.releaseWithVelocity(-4);
		Actor.currentScene.resetSurfaceTimers();
		// depth must be saved before it is overwritten below; onTouched restores it.
		savedSpeed = Actor.currentScene.depth;

		Actor.currentScene.depth = PlayerEntity.launchDepth;
        Actor.currentScene.skeleton2.setState(Ids.AnimationIds.launchAnim(), false, -1);

        StateManager.setSpeed1UnlessLocked();

		int effectId = Vfx.launcherExplosion;
		// Mirrored when facing 1. The scale is one less than the player's, e.g. 1.5 gives 0.5.
		this.effect = Vfx.spawnOnSourceMirrored(effectId, this.boneSprite, true, -1, Actor.currentScene.baseWidth == 1, Actor.currentScene);
		if (this.effect != null) {
			this.effect.drawOrder = Actor.currentScene.drawOrder - 1;
		}

		// Wall flags are taken last, after the entry setup.
		updateLeftFlag();
		updateRightFlag();
	}

	/**
	 * Restores the depth value and hides the effect.
	 *
	 * @param next upcoming state
	 */
	@Override
	public void onTouched(Actor next) {
		Actor.currentScene.depth = savedSpeed;

		if (this.effect != null) {
			// The effect is hidden but kept; the next onHit replaces the reference.
			this.effect.setHidden(true);
		}
	}

 
	/**
	 * Plays the launch-end animation.
	 */
	@Override
	public void onUpdate() {
		super.onUpdate();
		Actor.currentScene.skeleton2.setState(Ids.AnimationIds.launchEnd, false, 1);
	}
 
	/**
	 * Resolves the next state.
	 *
	 * @return next state or null
	 */
	@Override
	public Actor nextState() {
        return resolveNext();
    }

	{
		typeId = 12;
        this.boneSprite = Actor.currentScene.skeleton2.hud.skeleton.a("bone77");
	}

	@Override public void triggerEvent(int eventType, float magnitude, String originJson) {}
}
