package app.level.state;

import app.camera.CameraManager;
import app.camera.CountdownNode;
import app.core.AnalyticsTracker;
import game.assets.AudioManager;
import game.hud.StateManager;
import pet.state.PetState;
import pet.state.RidingPet;

/**
 * Plays the bonus stand animation while the state manager is paused. Event 88
 * starts the bonus area music. The next event moves the pet to the ground state.
 */
public class BonusState extends PetState {
    public boolean entered;

    public BonusState(int id, RidingPet player) {
        super(id, player);
    }

    @Override
    public void onActivate(PetState previous) {
        entered = false;
        this.pet.inBonus = false;
        this.pet.animator.setState(AnalyticsTracker.getAnimationId("healthTakenStand_bonus"), false, 1);
        // Paused here and resumed only in onDeactivate, so every way out of this state must pass
        // through onDeactivate or the state manager stays paused.
        StateManager.pauseState();
    }

    @Override
    public void onDeactivate(PetState next) {
        StateManager.resumeState();
    }

    @Override
    public void handleEvent(int event) {
        // Any event, whatever its id, ends the state; update then returns the ground state on its
        // next call.
        entered = true;
    }

    @Override
    public void handleEventData(int event, float dir, String stateName) {
        // Only event 88 starts the music; all other event data is ignored.
        if (event != 88) {
            return;
        }
        // The active camera node may have no timer, so the animation change is skipped then.
        if (CameraManager.getActiveNode().currentSettings.timer != null) {
            CameraManager.getActiveNode().currentSettings.timer.skeleton2.setState(CountdownNode.centerToRightId, false, 1);
        }
        AudioManager.playNow(0.8f, "audio\\music\\bonusArea\\music1.ogg", -1);
    }

    @Override
    public PetState update() {
        if (!entered) {
            return null;
        }
        return this.pet.states.get(this.pet.stateGround);
    }
}
