package game.player.state;

import app.game.progress.Actor;
import game.assets.Ids;
import game.assets.SoundBank;
import game.assets.Spring;
import game.core.Vec3;

/**
 * Slide-based boost state that remembers the last non-zero velocity and
 * restores it, scaled, when the slide comes to a stop.
 */
public class BoostState extends SlideState {
	public static BoostState instance;
	
	public boolean busy = false;
	
	/** Last non-zero velocity of the slide. */
	public Vec3 trail;
	
	public static void setCallback(Spring k) {
		// Writes the same static level field that TurnState.setTarget writes.
		level = k;
	}
	
	public static BoostState getInstance() {
		if (instance == null) {
			instance = new BoostState();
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
	 * Restores velocity when stopped and routes to the next state.
	 * @return next state to apply
	 */
	public Actor resolveState4() {
		if (Actor.currentScene.velocity.x == 0 && Actor.currentScene.velocity.y == 0) {
			if (Actor.currentScene.dying) {
				return JumpState.getInstance();
			}

			// The restored velocity is scaled: a trail of (4, -2) with speedScale 1.5 gives (6,
			// -3).
			Actor.currentScene.velocity.x = this.trail.x * Actor.currentScene.speedScale;
			Actor.currentScene.velocity.y = this.trail.y * Actor.currentScene.speedScale;
			return Actor.currentScene.visible2 ? IdleState.getInstance() : RunState.getInstance();
		}

		if (Actor.currentScene.visible2) {
			if (Actor.currentScene.dying) {
				return JumpState.getInstance();
			}
			return Actor.selectState();
		}

		if (Actor.currentScene.onSurface) {
			if (Actor.currentScene.dying) {
				return JumpState.getInstance();
			}
			Actor.currentScene.baseWidth = Actor.currentScene.baseHeight;
			return LaunchState.getInstance();
		} else {
			// With input unlocked in the air the player stops and runs; dying is not checked on
			// this path.
			if (!Actor.currentScene.inputLocked) {
				Actor.currentScene.velocity.x = 0;
				Actor.currentScene.velocity.y = 0;
				return RunState.getInstance();
			}	
		}

		return null;
	}
	
	/**
	 * Performs parent flush, skipping reentrant calls.
	 */
	@Override
	public void flushFlag() {
		if (this.busy) {
			return;
		}
		this.busy = true;
		
		super.flushFlag();
		
		this.busy = false;
	}
	
	/**
	 * Enters the slide, clears the attacking and visible2 flags and plays the sound.
	 * @param prev previous state
	 */
	@Override
	public void onHit(Actor prev) {
		super.onHit(prev);

		Actor.currentScene.attacking = false;
		Actor.currentScene.visible2 = false;
		SoundBank.playInBackground(Ids.InputIds.turnSound(), false);
	}
	
	@Override
	public void onTouched(Actor next) {
		super.onTouched(next);
	}
	
	/**
	 * Tracks the last velocity and resolves the next state.
	 * @return new behavior state
	 */
	@Override
	public Actor nextState() {
		Actor prev = super.nextState();
		// A transition from the slide wins; the trail is updated only while staying.
		if (prev != null) {
        	return prev;
		}
		
		// Each axis is kept separately; a zero component keeps the previous value.
		if (Actor.currentScene.velocity.x != 0) {
            this.trail.x = Actor.currentScene.velocity.x;
        }
        if (Actor.currentScene.velocity.y != 0) {
            this.trail.y = Actor.currentScene.velocity.y;
        }
        
		return resolveState4();
	}
	
	{
		typeId = 29;
        this.trail = new Vec3();
	}
}
