/*
 * Runs the dive state. Entry plays the dive clip at time scale 1.2 with speed scale 1 and depth
 * maxVelocityY, and exit restores time scale 1. handleEventData launches the pet by setting
 * previousPosition.y to -jumpHeight2, clearing visible2 and counting a jump. handleEvent only
 * marks the button held.
 */
package game.player.pet.state;

import game.assets.Ids;
import app.game.progress.PlayerEntity;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class DiveState extends GravityState {

    public boolean updating5 = false;
    public boolean buttonHeld;


    public DiveState(int key, RidingPet instance) {
        super(key, instance);
    }


    @Override
    public void dispose() {
        if (updating5) {
            return;
        }
        updating5 = true;
        super.dispose();
        updating5 = false;
    }


    @Override
    public void handleEvent(int event) {
        buttonHeld = true;
    }


    @Override
    public void handleEventData(int type, float value, String name) {
        pet.previousPosition.y = -pet.jumpHeight2;
        pet.visible2 = false;
        pet.jumpCount++;
    }


    @Override
    public void onActivate(PetState sourceState) {
        pet.setSpeedScale(1.0F);
        this.pet.depth = PlayerEntity.maxVelocityY;
        buttonHeld = false;
        pet.skeleton2.setState(Ids.PetAnims.dive, false, 1);
        pet.skeleton2.hud.setTimeScale(1.2F);
    }


    @Override
    public void onDeactivate(PetState targetState) {
        pet.skeleton2.hud.setTimeScale(1.0F);
        buttonHeld = false;
    }


    @Override
    public PetState update() {
        PetState transitionState = super.update();
        if (transitionState != null) {
            return transitionState;
        } else {
            return diveTransition();
        }
    }


    /**
     * Nothing happens until buttonHeld is set. Then the checks run in order: not ended, not
     * visible2 and previousPosition.y at or above 0 gives the stateRest state; ended gives
     * FlapState (300); otherwise visible2 gives stateRun. Any other case stays.
     */
    public PetState diveTransition() {
        if (buttonHeld) {
            if (!pet.ended && !pet.visible2 && pet.previousPosition.y >= 0.0F) {
                return this.pet.states.get(this.pet.stateRest);
            } else if (pet.ended) {
                return this.pet.states.get(Integer.valueOf(300));
            } else if (this.pet.visible2) {
                return this.pet.states.get(this.pet.stateRun);
            }
        }
        return null;
    }
}
