/*
 * Runs a gliding fall that uses the static glide speed and gravity factor from BabyDragonPlayer.
 * While pinned, depth is twice the glide speed and rotation is lerped toward -30 with factor 0.2.
 * Otherwise depth and speed scale are reapplied each update and rotation is lerped back toward 0.
 * The state leaves for stateRun once visible2 is set. On exit it zeroes rotation and restores
 * speed scale 1 and depth maxVelocityY.
 */
package game.player.pet.state;

import game.core.GeometryUtils;
import game.assets.Ids;
import app.game.progress.PlayerEntity;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;
import game.player.pet.BabyDragonPlayer;

public class FallState extends GravityState {

    public FallState(int key, RidingPet instance) {
        super(key, instance);
    }


    @Override
    public void handleEvent(int event) {
        this.pet.skeleton2.setState(Ids.PetAnims.fall, false, -1);
    }


    @Override
    public void handleEventData(int type, float value, String name) {
    }


    @Override
    public void onActivate(PetState sourceState) {
        this.pet.depth = BabyDragonPlayer.glideSpeed2;
        this.pet.setSpeedScale(BabyDragonPlayer.glideGravityFactor);
        this.pet.skeleton2.setState(Ids.PetAnims.flap, true, 1);
    }


    @Override
    public void onDeactivate(PetState targetState) {
        this.pet.rotation = 0.0F;
        this.pet.setSpeedScale(1.0F);
        this.pet.depth = PlayerEntity.maxVelocityY;
    }


    @Override
    public PetState update() {
        PetState transition = super.update();
        if (transition != null) {
            return transition;
        }
        if (this.pet.pinned) {
            this.pet.depth = BabyDragonPlayer.glideSpeed2 * 2.0F;
            this.pet.rotation = GeometryUtils.lerp(this.pet.rotation, -30.0F, 0.2F);
        } else {
            // The glide values are reapplied on every unpinned update, so anything else that
            // changes depth or speed scale is overwritten here.
            this.pet.depth = BabyDragonPlayer.glideSpeed2;
            this.pet.setSpeedScale(BabyDragonPlayer.glideGravityFactor);
            this.pet.rotation = GeometryUtils.lerp(this.pet.rotation, 0.0F, 0.2F);
        }
        return transition();
    }


    public PetState transition() {

        if (this.pet.visible2) {
            return this.pet.states.get(this.pet.stateRun);
        }
        return null;
    }
}
