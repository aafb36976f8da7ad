/*
 * Each frame, alignAnimation picks turn when the horizontal value is zero and skid otherwise. It
 * reads the current frame from the track of the clip that is playing (stateStop for turn,
 * stateSpawn for anything else) and writes that time fraction into the track of the clip it sets,
 * so a swap keeps its place. Any event sets pressed, which leaves through getNextState.
 */
package app.level.state;

import game.core.BaseScene;
import pet.state.PetState;
import pet.state.RidingPet;
import pet.state.GravityState;

/**
 * Keeps the turn or skid animation in step with the pet's horizontal movement,
 * carrying the current animation time over when it switches between them.
 */
public class JumpState extends GravityState {
    public boolean pressed;
    public boolean running = false;

    public JumpState(int id, RidingPet player) {
        super(id, player);
    }

    @Override
    public void dispose() {
        if (this.running) {
            return;
        }
        this.running = true;
        super.dispose();
        this.running = false;
    }

    @Override
    public void onActivate(PetState previous) {
        // Cleared on entry because onDeactivate leaves pressed set.
        this.pressed = false;
        chooseAnimation();
    }

    @Override
    public PetState update() {
        PetState next = super.update();
        // A state chosen by the gravity step is taken only when turn is not the playing animation;
        // while turning, that result is dropped and this state keeps control.
        if (next != null && this.pet.animator.originX != this.pet.stateTurn) {
            return next;
        }
        alignAnimation();
        return chooseNext();
    }

    public PetState chooseNext() {
        if (this.pressed) {
            return getNextState();
        }
        return null;
    }

    public void chooseAnimation() {
        // Moving starts with skid, otherwise turn.
        if (isMoving()) {
            this.pet.animator.setState(this.pet.stateSkid, false, 1);
        } else {
            this.pet.animator.setState(this.pet.stateTurn, false, 1);
        }
    }

    public void alignAnimation() {
        float time;
        BaseScene origin = this.pet.animator;
        // originX is compared with the turn id to find which clip is playing.
        if (origin.originX == this.pet.stateTurn) {
            time = origin.hud.getCurrentFrame(this.pet.stateStop);
        } else {
            time = origin.hud.getCurrentFrame(this.pet.stateSpawn);
        }
        // Example: turn is playing at time 0.4 and the pet now moves, so 0.4 is read from
        // stateStop, skid is set, and 0.4 is written to stateSpawn.
        if (this.pet.previousPosition.x == 0.0f) {
            this.pet.animator.setState(this.pet.stateTurn, false, 1);
            this.pet.animator.hud.setTimeFraction(time, this.pet.stateStop);
            return;
        }
        this.pet.animator.setState(this.pet.stateSkid, false, 1);
        this.pet.animator.hud.setTimeFraction(time, this.pet.stateSpawn);
    }

    @Override
    public void onDeactivate(PetState next) {
    }

    @Override
    public void handleEvent(int event) {
        this.pressed = true;
    }

    @Override
    public void handleEventData(int event, float intVal, String stringVal) {
    }
}
