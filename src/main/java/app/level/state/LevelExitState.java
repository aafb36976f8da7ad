/*
 * Ends a life or a run. handleEventData decides the outcome, and onReset restores the pet when the
 * screen registered through setListener calls back. Both methods test killOnDie first and
 * stateChanged second. update never picks a state, so the pet stays here until onReset sets
 * pet.state back to savedState.
 */
package app.level.state;

import app.gameplay.GameplayScreen;
import app.hud.containers.HudContainers;
import app.game.progress.SaveManager;
import app.screen.levelclear.ResetListener;
import game.core.MapManager;
import game.hud.StateManager;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

/**
 * Plays the panic animation and then the happy one. On the animation event a
 * pet flagged killOnDie or stateChanged is handled as dead and the shop screen
 * (or the settings screen once no lives are left) is shown; the pet is reset
 * when that screen calls back. Any other pet prepares the level again.
 */
public class LevelExitState extends GravityState implements ResetListener {
    public boolean running = false;

    @Override
    public void onReset() {
        // killOnDie is checked before stateChanged, so a pet with both flags set takes only the
        // respawn branch.
        if (this.pet.killOnDie) {
            GameplayScreen
                    .respawnPlayer();
            this.pet.blinkFlag = false;
            this.pet.updateBounds();
            this.pet.triggerJump();
            this.pet.state = this.pet.savedState;
            this.pet.animator.unload();
            this.pet.renderer.updatePosition();
            this.pet.renderer.setLayer("playerLayer");
        } else if (this.pet.stateChanged) {
            MapManager.getInstance().activateEntity(this.pet);
            this.pet.updateBounds();
            this.pet.animator.unload();
            this.pet.renderer.updatePosition();
            this.pet.renderer.updatePosition();
            this.pet.blinkFlag = false;
            this.pet.state = this.pet.savedState;
            // The switcher is given this pet before requestRespawn is called.
            GameplayScreen.playerSwitcher.getState().savedActor = this.pet;
            GameplayScreen.playerSwitcher.requestRespawn();
            HudContainers.updateFruitIcon();
        }
    }

    public LevelExitState(int id, RidingPet player) {
        super(id, player);
    }

    @Override
    public void dispose() {
        // Guard set during super.dispose, so a nested dispose call returns immediately.
        if (this.running) {
            return;
        }
        this.running = true;
        super.dispose();
        this.running = false;
    }

    @Override
    public void onActivate(PetState previous) {
        this.pet.animator.setState(this.pet.statePanic, false, 1);
    }

    @Override
    public PetState update() {
        return chooseNext();
    }

    public PetState chooseNext() {
        return null;
    }

    @Override
    public void onDeactivate(PetState next) {
    }

    @Override
    public void handleEvent(int event) {
        // Only the event whose id matches panic starts the looping happy animation; other ids are
        // ignored.
        if (event == this.pet.statePanic) {
            this.pet.animator.setState(this.pet.stateHappy, false, -1);
        }
    }

    @Override
    public void handleEventData(int event, float dir, String stateName) {
        StateManager.setOverlay1();
        StateManager.setMusic1();
        // Same flag test as in onReset, so the branch taken here matches the one that runs on
        // reset.
        if (this.pet.killOnDie || this.pet.stateChanged) {
            this.pet.handleDeath();
            GameplayScreen
                    .shopScreen.setListener(this);
            // A lives count of zero or below goes to the settings screen instead of the shop.
            if (SaveManager.getLives() <= 0) {
                GameplayScreen
                        .getInstance().showSettingsScreen();
            } else {
                GameplayScreen
                        .switchScreen(GameplayScreen
                                .shopScreen);
            }
        } else {
            GameplayScreen.playerSwitcher.getState().savedActor = this.pet;
            GameplayScreen.playerSwitcher.requestSpawn();
            this.pet.renderer.setLayer("ignoreCollisions");
        }
    }
}
