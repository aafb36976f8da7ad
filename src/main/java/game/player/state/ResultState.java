package game.player.state;

import app.camera.CameraManager;
import app.debug.Debug;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.SoundBank;
import game.core.PooledActor;

/**
 * Result state handling the end animation and level reset logic.
 */
public class ResultState extends Actor {
	public static ResultState instance;

    public boolean busy = false;
    public PooledActor effect;
    public int index;
    public boolean flag;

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

    public static ResultState getInstance() {
        if (instance == null) {
            instance = new ResultState();
        }
        return instance;
    }

    public static void setPending(PooledActor effect, int index, boolean flag) {
        // Stores onto the singleton, creating it if needed; flag is read later by
        // applyLaunchPenalty.
        getInstance().effect = effect;
        getInstance().index = index;
        getInstance().flag = flag;
    }

	{
		typeId = 10;
	}

	/**
	 * Cleans up references for this player state.
	 */
	@Override
	public void flushFlag() {
		if (this.busy) {
			return;
		}

		this.busy = true;
        if (this.effect != null) {
            this.effect.validate();
        }
        this.effect = null;

		super.flushFlag();

		this.busy = false;
	}

	@Override
	public Actor nextState() {
		return getNextState();
    }

	/** Defines the next state; null means none. */
    public Actor getNextState() {
        // Always null, so this state is only left through an external transition.
        return null;
    }
	
	/**
	 * Stops the player and continues with a level retry, camera exit or menu screen.
	 * @param id animation frame ID
	 */
	@Override
    public void setState(int id) {
		Actor.currentScene.stopNow();
		Actor.currentScene.handleDeath();

		Actor.releaseWithVelocity(-5);
        
        // Debug mode or a boss level retries the level while lives remain, otherwise opens
        // settings.
        if (Debug.enabled || LevelManager.isBossLevel(LevelManager.getCurrentLevel().getIndex())) {
        	if (SaveManager.getLives() > 0) {
        		GameplayScreen.clearLevel();
        		Actor.currentScene.skeleton2.unload();
        	} else {
        		GameplayScreen.getInstance().showSettingsScreen();
        	}
        } else if (CameraManager.isNodeActive()) {
			Actor.currentScene.setDefeated(true);
    		SaveManager.addLives(1);
        	
        	GameplayScreen.switchScreen(null);
    		CameraManager.teleportToExit();
        } else if (SaveManager.getLives() > 0) {
        	GameplayScreen.getInstance().showShopScreen();
        } else {
        	GameplayScreen.getInstance().showSettingsScreen();
        }
    }
	
	/**
	 * Locks the camera if it has no target, resets scene values and plays the result animation.
	 * @param prev previous actor in state stack
	 */
	@Override
    public void onHit(Actor prev) {		
		try {
			// Camera lookup errors are printed and ignored so the rest of the entry still runs.
			if (CameraManager.getActiveNode().currentSettings.cameraPosition == null) {
				CameraManager.lock();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        PlayerEntity.resultCount++;
        
        Actor.currentScene.sustainTime = 0;
		Actor.currentScene.bossJumpOver = false;
		Actor.currentScene.shellImpact = null;
		Actor.currentScene.iceCubeBreak = false;
		Actor.currentScene.bolasImpact = null;
        
        boolean fromPit = false;
        // prev must not be null. Entry from type 4 respawns from the source.
        if (prev.typeId == 4) {
            fromPit = true;

            Actor.currentScene.spawnFromSource();
        }

		this.applyLaunchPenalty();
        
        // For type 4 entries the skeleton and the renderer are re-placed at the spawn point.
        if (fromPit) {
            Actor.currentScene.skeleton2.unload();
            Actor.currentScene.skeleton2.unload();
            Actor.currentScene.renderer.updatePosition();
        }
        SoundBank.playInBackground(Ids.InputIds.resultSound(),false);
    }

	public final void applyLaunchPenalty() {
		if (Actor.currentScene.dying) {
			Actor.currentScene.setDamageTimes(JumpState.jumpHeight, JumpState.maxSpeed);
        	
        	Actor.currentScene.skeleton2.setState(Ids.AnimationIds.deathAnim, false, 1);
        } else if (!Actor.currentScene.visible2 && !this.flag) {
        	Actor.currentScene.velocity.y = -20;
        	Actor.currentScene.skeleton2.setState(Ids.AnimationIds.fallAnim, false, 1);
        } else {
        	Actor.currentScene.skeleton2.setState(Ids.AnimationIds.landAnim, false, 1);
        }
	}
	
	/**
	 * Clears the attacking flag.
	 * @param next successor actor
	 */
	@Override
    public void onTouched(Actor next) {
		Actor.currentScene.attacking = false;
    }

    @Override
    public void triggerEvent(int eventType, float magnitude, String originJson) {}
}
