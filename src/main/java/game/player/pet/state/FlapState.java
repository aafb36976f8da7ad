/*
 * Runs the flap state, which is entered with depth 3 and speed scale 0.2. A flap sets
 * previousPosition.y to -10, clears visible2 and increments jumpCount. It fires on
 * handleEventData, or on entry when the flap clip is already playing past frame 15 of 22.
 * handleEvent sets buttonHeld. While not ended, update then moves to state 6 (this package's
 * FallState), and pinned always leads there too.
 */
package game.player.pet.state;

import app.debug.Debug;
import game.assets.Ids;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class FlapState extends GravityState {

    public boolean updating4 = false;
    public boolean buttonHeld;


    public FlapState(int key, RidingPet instance) {
        super(key, instance);
    }


    @Override
    public void dispose() {
        if (updating4) {
            return;
        }
        updating4 = true;
        super.dispose();
        updating4 = false;
    }

    @Override
    public void handleEvent(int event) {
        buttonHeld = true;
    }

    @Override
    public void handleEventData(int type, float value, String name) {
        Debug.log("Flap Event");
        performFlap();

    }


    @Override
    public void onActivate(PetState sourceState) {
        Debug.log("Flap ENTER");
        this.pet.depth = 3.0F;
        this.pet.setSpeedScale(0.2F);
        buttonHeld = false;
        // Re-entering while flap is still playing doesn't restart the clip; forceFlap may flap at
        // once instead.
        if (pet.skeleton2.originX != Ids.PetAnims.flap) {
            this.pet.skeleton2.setState(Ids.PetAnims.flap, true, 1);
        } else {
            forceFlap();
        }
    }


    @Override
    public void onDeactivate(PetState targetState) {
        buttonHeld = false;
        Debug.log("Flap EXIT");

    }


    @Override
    public PetState update() {
        PetState transitionState = super.update();
        if (transitionState != null) {
            return transitionState;
        } else {
            return pickFlapState();
        }
    }


    public final void forceFlap() {
        float time = this.pet.skeleton2.hud.getCurrentFrame(22.0F);
        // A flap happens only when getCurrentFrame(22) exceeds 15. Otherwise nothing changes.
        if (time > 15.0F) {
            Debug.log("Flap Force");
            performFlap();
        }
    }


    public PetState pickFlapState() {
        if (!this.pet.ended && this.buttonHeld) {
            return this.pet.states.get(Integer.valueOf(6));
        }
        if (this.pet.pinned) {
            return this.pet.states.get(Integer.valueOf(6));
        }

        // Reached only when ended and not pinned. A held button then restarts the flap clip and
        // clears the flag instead of changing state.
        if (this.buttonHeld) {
            Debug.log("Button Reset");
            buttonHeld = false;
            pet.skeleton2.setState(Ids.PetAnims.flap, true, 1);
        }
        return null;
    }


    public final void performFlap() {
        this.pet.previousPosition.y = -10.0F;
        this.pet.visible2 = false;
        this.pet.jumpCount++;
    }
}
