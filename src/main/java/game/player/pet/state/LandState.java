/*
 * Runs the landing state on top of TimerState. Entry applies the glide depth and gravity factor
 * and plays land when visible2 is set, or landAir when it isn't. getNextState defers to TimerState
 * only when visible2 is set and returns the stateRest state otherwise. Exit restores speed scale 1
 * and depth maxVelocityY before the base deactivation runs.
 */
package game.player.pet.state;

import game.assets.Ids;
import app.game.progress.PlayerEntity;
import pet.state.PetState;
import pet.state.RidingPet;
import game.player.pet.BabyDragonPlayer;
import app.level.state.TimerState;

public class LandState extends TimerState {

    public LandState(int locationId, RidingPet owner) {
        super(locationId, owner);
    }


    @Override
    public void onActivate(PetState previousState) {
        this.pet.depth = BabyDragonPlayer.glideSpeed2;
        this.pet.setSpeedScale(BabyDragonPlayer.glideGravityFactor);
        if (this.pet.visible2)
            this.pet.skeleton2.setState(Ids.PetAnims.land, false, 1);
        else
            this.pet.skeleton2.setState(Ids.PetAnims.landAir, false, 1);
    }


    @Override
    public PetState getNextState() {
        if (this.pet.visible2) {
            return super.getNextState();
        }
        return this.pet.states.get(this.pet.stateRest);
    }


    @Override
    public void onDeactivate(PetState nextState) {
        this.pet.setSpeedScale(1.0F);
        this.pet.depth = PlayerEntity.maxVelocityY;
        super.onDeactivate(nextState);
    }
}
