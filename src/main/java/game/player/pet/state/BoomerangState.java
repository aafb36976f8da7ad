/*
 * Runs the glide-and-throw state. On entry it sets depth to the static glide speed and applies the
 * glide gravity factor only when arriving from FlapState (300). It then picks the glide, glideMove
 * or boomerang clip. handleEventData applies the boomerang power-up at most once until handleEvent
 * or a new activation rearms it. Each update runs the gravity checks, keeps the glide clip matched
 * to horizontal motion and leaves once buttonHeld is set. Exit restores speed scale 1 and depth
 * maxVelocityY.
 */
package game.player.pet.state;

import game.assets.Ids;
import app.game.progress.PlayerEntity;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;
import game.player.pet.BabyDragonPlayer;

public class BoomerangState extends GravityState {

    /**
     * Reentry guard for dispose.
     */
    public boolean updating = false;
    public boolean boomerangThrown;
    public boolean buttonHeld;

    public BoomerangState(int key, RidingPet instance) {
        super(key, instance);
    }


    @Override
    public void dispose() {
        if (updating) {
            return;
        }
        updating = true;
        super.dispose();
        updating = false;
    }


    /**
     * Besides marking the button held, clears boomerangThrown, so the next handleEventData applies
     * the power-up again.
     */
    @Override
    public void handleEvent(int event) {
        buttonHeld = true;
        boomerangThrown = false;
    }


    @Override
    public void handleEventData(int type, float value, String name) {
        if (!this.boomerangThrown) {
            this.boomerangThrown = true;
            this.pet.applyPowerUp("boomerang");
        }
    }


    @Override
    public void onActivate(PetState sourceState) {
        this.boomerangThrown = false;
        this.pet.depth = BabyDragonPlayer.glideSpeed2;
        // Reads sourceState.stateId, so this state must not be activated with a null source.
        if (sourceState.stateId == 300) {
            this.pet.setSpeedScale(BabyDragonPlayer.glideGravityFactor);
        } else {
            this.pet.setSpeedScale(1.0F);
        }
        if (this.pet.visible2) {
            // A previousPosition.x of exactly 0 selects the still glide clip; any other value
            // selects glideMove.
            if (this.pet.previousPosition.x == 0.0F) {
                this.pet.skeleton2.setState(Ids.PetAnims.glide, false, 1);
            } else {
                this.pet.skeleton2.setState(Ids.PetAnims.glideMove, false, 1);
            }
        } else {
            this.pet.skeleton2.setState(Ids.PetAnims.boomerang, false, 1);
        }
    }


    @Override
    public void onDeactivate(PetState targetState) {
        this.buttonHeld = false;
        this.pet.setSpeedScale(1.0F);
        this.pet.depth = PlayerEntity.maxVelocityY;
    }


    @Override
    public PetState update() {
        PetState nextState = super.update();
        if (nextState != null) return nextState;
        adjustStance();
        return chooseFlapTransition();
    }

    /**
     * With the button held, this returns getNextState when visible2 is set and the stateRest state
     * otherwise. Without the button held, it returns null and the state stays.
     */
    public PetState chooseFlapTransition() {
        if (this.buttonHeld && this.pet.visible2) {
            return getNextState();
        }
        if (!this.buttonHeld) return null;
        return this.pet.states.get(this.pet.stateRest);
    }

    // Switches between the still and moving glide animations while carrying over the playback position.
    public final void adjustStance() {
        float stance = 0.0F;
        boolean fixPosition = false;
        // Only the two glide clips are handled: under any other clip, such as boomerang, this
        // method returns without changes.
        if (this.pet.skeleton2.originX == Ids.PetAnims.glide) {
            stance = this.pet.skeleton2.hud.getCurrentFrame(25.0F);
            fixPosition = true;
        } else if (this.pet.skeleton2.originX == Ids.PetAnims.glideMove) {
            stance = this.pet.skeleton2.hud.getCurrentFrame(40.0F);
            fixPosition = true;
        }
        if (!fixPosition) return;
        // Example: in glide at frame 10 while moving, the clip becomes glideMove at frame 14 of
        // 40; coming back from frame 14, it becomes glide at frame 10 of 25. If the clip doesn't
        // change, setState still runs and the same frame is restored.
        if (this.pet.previousPosition.x == 0.0F) {
            if (this.pet.skeleton2.originX == Ids.PetAnims.glideMove) {
                stance -= 4.0F;
            }
            this.pet.skeleton2.setState(Ids.PetAnims.glide, false, 1);
            this.pet.skeleton2.hud.setTimeFraction(stance, 25.0F);
        } else {
            if (this.pet.skeleton2.originX == Ids.PetAnims.glide) {
                stance += 4.0F;
            }
            this.pet.skeleton2.setState(Ids.PetAnims.glideMove, false, 1);
            this.pet.skeleton2.hud.setTimeFraction(stance, 40.0F);
        }
    }

}
