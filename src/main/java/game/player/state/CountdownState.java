package game.player.state;

import app.game.progress.Actor;
import game.assets.Ids;
import game.assets.SoundBank;
import game.hud.StateManager;

/**
 * Countdown state that shields the player and plays the countdown animation.
 */
public class CountdownState extends Actor {
	/** Shared singleton instance. Created lazily on first access. */
    public static CountdownState instance;
    
    public boolean busy = false;
    public boolean finished;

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
    
    public static CountdownState getInstance() {
    	if (instance == null) {
    		instance = new CountdownState();
    	}
    	return instance;
    }

	{
		typeId = 11;
	}

	/**
	 * After the countdown animation, sets alpha2 and depth and plays the idle animation.
	 * @param id animation frame ID
	 */
    @Override
    public void setState(int id) {
        // Only the end of the countdown animation sets alpha2 to 4, depth to 30 and the idle loop.
        if (id == Ids.AnimationIds.countdownAnim) {
            Actor.currentScene.alpha2 = 4;
            Actor.currentScene.depth = 30;
			Actor.currentScene.skeleton2.setState(Ids.AnimationIds.countdownIdle, false, -1);

			StateManager.setSpeed3();
        }
    }
    
    /**
	 * Plays the victory sound once on event 77.
	 * @param eventType event identifier
	 * @param magnitude event value
	 * @param originJson event text
	 */
    @Override
    public void triggerEvent(int eventType, float magnitude, String originJson) {
    	// finished makes the victory sound play once per countdown entry.
    	if (eventType == 77 && !this.finished) {
    		this.finished = true;
    		SoundBank.playInBackground(Ids.InputIds.victorySound, false);
    	}
    }
    
    /**
	 * Shields the player, stops vertical velocity and starts the countdown animation.
	 * @param prev previous actor in stack
	 */
    @Override
    public void onHit(Actor prev) {
    	// finished is reset on entry so each countdown can play the sound again.
    	this.finished = false;
    	
    	Actor.releaseWithVelocity(-4);
        // The shield set here is removed in onTouched.
        Actor.currentScene.setShielded(true);

        float alpha = Actor.currentScene.alpha2;
        float previousBaseSpeed = Actor.currentScene.depth;

        Actor.currentScene.alpha2 = 0;
        Actor.currentScene.velocity.y = 0;

        Actor.currentScene.skeleton2.setState(Ids.AnimationIds.countdownAnim, false, 1);
    }
    
    /**
	 * Removes the shield when leaving the state.
	 * @param next upcoming actor
	 */
    @Override
    public void onTouched(Actor next) {
    	this.finished = false;
    	
    	Actor.currentScene.hideSprite();
    	Actor.currentScene.setShielded(false);
        
        StateManager.setSpeed3();
    }
    
    @Override
    public Actor nextState() {
    	return resolveNext();
    }

	public Actor resolveNext() {
		// visible2 takes precedence over landing.
		if (Actor.currentScene.visible2) {
			return Actor.selectState();
		}

		if (Actor.currentScene.onSurface) {
			return LaunchState.getInstance();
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
}
