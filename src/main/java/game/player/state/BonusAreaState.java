/*
 * A lazily created singleton actor for the bonus area. A hit disables the current scene's
 * controls, clears finished and plays a looked-up animation. Any later setState call sets
 * finished, and nextState returns null until then, after which it hands over to Actor.selectState.
 * Event 88 sets the active camera's countdown timer skeleton to centerToRightId when a timer
 * exists and starts the bonus-area music.
 */
package game.player.state;

import app.camera.CameraManager;
import app.camera.CountdownNode;
import app.core.AnalyticsTracker;
import app.game.progress.Actor;
import app.game.progress.PlayerEntity;
import game.assets.AudioManager;

public class BonusAreaState extends Actor {
	public static BonusAreaState instance;
	public boolean finished;

	public BonusAreaState() {
		this.typeId = 41;
	}


	public static BonusAreaState getInstance() {
		if (instance == null) {
			instance = new BonusAreaState();
		}
		return instance;
	}

	
	public static void clearReferences() {
		instance = null;
	}

	
	@Override
	public void setState(int stateId) {
		this.finished = true;
	}

	
	@Override
	public void triggerEvent(int eventId, float value, String message) {
		if (eventId == 88) {
			// The countdown timer is optional in the camera settings, so the animation is only set
			// when one is present.
			if (CameraManager.getActiveNode().currentSettings.timer != null)
				CameraManager.getActiveNode().currentSettings.timer.skeleton2
						.setState(CountdownNode.centerToRightId, false, 1);
			AudioManager
					.playNow(0.8F, "audio\\music\\bonusArea\\music1.ogg", -1);
		}
	}

	
	@Override
	public void onHit(Actor actor) {
		this.finished = false;
		PlayerEntity p1 = Actor.currentScene;
		p1.controlsEnabled = false;
		p1.skeleton2.setState(
				AnalyticsTracker.lookup("healthTakenStand_bonus"),
				false, 1);
	}

	@Override
	public void onTouched(Actor actor) {
	}

	
	@Override
	public Actor nextState() {
		if (!this.finished)
			return null;
		return Actor.selectState();
	}
}
