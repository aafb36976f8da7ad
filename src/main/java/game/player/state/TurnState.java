package game.player.state;

import app.game.progress.Actor;
import game.assets.Ids;
import game.assets.SoundBank;
import game.core.PooledActor;
import game.core.Vec3;
import game.hud.StateManager;

/**
 * Slide-based state that remembers the last non-zero velocity and restores it
 * when the slide comes to a stop.
 */
public class TurnState extends SlideState {
	/** Shared singleton instance. Created lazily on first access. */
	public static TurnState instance;
    
    /** Last non-zero velocity of the slide. */
    public Vec3 speedVector;
    
	/**
	 * Accesses or creates the singleton instance.
	 * @return cached TurnState
	 */
	public static TurnState getInstance() {
		if(instance==null){
            instance=new TurnState();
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
	 * Sets the shared slide target.
	 * @param c target
	 */
	public static void setTarget(PooledActor c) {
		// Writes the same static level field that BoostState.setCallback writes.
		level = c;
	}

	/**
	 * Routes to the appropriate next state.
	 * @return resolved state transition
	 */
	public Actor resolveState3() {
		// On a full stop the remembered velocity is restored unless the player is dying.
		if (Actor.currentScene.velocity.x == 0 && Actor.currentScene.velocity.y == 0) {
			if (Actor.currentScene.dying) {
				return JumpState.getInstance();
			}
			Actor.currentScene.velocity.x = speedVector.x;
			Actor.currentScene.velocity.y = speedVector.y;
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
			// Horizontal facing is copied from baseHeight before the launch.
			Actor.currentScene.baseWidth = Actor.currentScene.baseHeight;
			return LaunchState.getInstance();
		} else {
			// With input locked in the air the state stays, and dying is not checked on this path.
			if (!Actor.currentScene.inputLocked) {
				if (Actor.currentScene.dying) {
					return JumpState.getInstance();
				}
				Actor.currentScene.velocity.x = 0;
				Actor.currentScene.velocity.y = 0;
				return RunState.getInstance();
			}
		}

		return null;
	}
	
	/**
	 * Plays the turn animation and subtracts the hitter's damage from the sustain time.
	 * @param hit hitting entity, may be null
	 */
	public void onEnd(PooledActor hit) {
		hasHit = true;
        Actor.currentScene.skeleton2.setState(Ids.AnimationIds.turnStart, false, 1);
        
        if (hit != null) {
			// Damage is subtracted with no floor, so sustainTime can go negative.
			Actor.currentScene.sustainTime -= hit.hitDamage;
        }
	}

	{
        typeId = 27;
        speedVector = new Vec3();
    }
	
	/**
	 * Prevents recursive teardown.
	 */
	public boolean disposing = false;

	/** Set while the turn animation started by onEnd plays. */
	public boolean hasHit;

	/**
	 * Releases the vector and skips reentrant flush.
	 */
	@Override
	public void flushFlag() {
		if (disposing) {
			return;
		}
	
		disposing = true;
	
		if (speedVector != null) {
			// The vector is gone after a flush; disposeAll drops the instance so getInstance
			// builds a new one.
			speedVector.release();
		}
		speedVector = null;
	
		super.flushFlag();
		disposing = false;
	}

	/**
	 * Switches to the idle turn animation when the turn animation ends.
	 * @param id animation identifier
	 */
	@Override
	public void setState(int id) {
		if (id == Ids.AnimationIds.turnStart) {
			// Only the end of turnStart clears hasHit and switches to the idle loop.
			hasHit = false;
			Actor.currentScene.skeleton2.setState(Ids.AnimationIds.turnIdle, false, -1);
		}
	}

	/**
	 * Enters the slide, clears the attacking and visible2 flags and plays the turn sound.
	 */
	@Override
	public void onHit(Actor prev) {
		super.onHit(prev);
        
		// These flags are cleared after super.onHit, so they override whatever the slide entry
		// set.
		Actor.currentScene.attacking = false;
		Actor.currentScene.visible2 = false;
		
		SoundBank.playInBackground(Ids.InputIds.turnSound(), false);
	}
	
	/**
	 * Leaves the slide and resets the state manager.
	 * @param next next state to apply
	 */
	@Override
	public void onTouched(Actor next) {
		super.onTouched(next);
		
		StateManager.resetCurrentState();
	}
	
	/**
	 * Continues slide logic, then evaluates change of state.
	 * @return new state behavior
	 */
	@Override
	public Actor nextState() {
		Actor prev = super.nextState();
        // A transition from the slide wins; the velocity memory is updated only while staying.
        if (prev != null) {
        	return prev;
        }
        
        // Each axis is kept separately; a zero component keeps the previous value.
        if (Actor.currentScene.velocity.x != 0) {
			speedVector.x = Actor.currentScene.velocity.x;
        }
        if (Actor.currentScene.velocity.y != 0) {
			speedVector.y = Actor.currentScene.velocity.y;
        }
        
        return resolveState3();
	}

	@Override public void triggerEvent(int eventType, float magnitude, String originJson) {}
}
