/*
 * Moves a riding pet horizontally on each update. update clears the shared static fallSpeed, and
 * applyDirectionFlags sets facing and recomputes fallSpeed from the pet's angle when a move flag
 * is on. applyMovement then derives velocity.x from fallSpeed and damping through lerpVelocity and
 * advances position.x along facing. update returns null, so PetStateMachine.advance keeps this
 * state.
 */
package pet.state;

import game.core.GeometryUtils;
import game.pet.OstrichPet;
import app.player.pet.PolarBear;

public abstract class GravityState extends PetState {

    /**
     * Guards against dispose re-entering while super.dispose runs pet.validate, which disposes
     * every state again.
     */
    public boolean updating = false;
    /**
     * Static, so one value is shared by every GravityState instance.
     */
    public static float fallSpeed;

    public float damping = 0.2f;

    public GravityState(int id, RidingPet context) {
        super(id, context);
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

    @Override
    public PetState update() {
        clearFallSpeed();

        this.applyDirectionFlags();

        applyMovement();

        return null;
    }

    public float lerpVelocity(float ratio) {

        if (ratio == 0) {
            return GeometryUtils.lerpSnapped(pet.velocity.x, this.damping);
        }

        return GeometryUtils.lerp(pet.velocity.x, ratio, this.damping);
    }

    public void applyMovement() {
        pet.velocity.x = this.lerpVelocity(fallSpeed);
        pet.position.x += pet.velocity.x * pet.facing;
    }

    public void applyDirectionFlags() {

        if (pet.movingLeft) {
            if (pet.facing == 1) {
                OstrichPet.flutterFlip = false;
                PolarBear.flipped = false;
            }
            pet.moveDirection = -1;
            pet.facing = -1;
            computeFallSpeed();
        }

        // Runs after the left check, so when both flags are set right wins and facing ends at 1.
        if (pet.movingRight) {
            if (pet.facing == -1) {
                OstrichPet.flutterFlip = false;
                PolarBear.flipped = false;
            }
            pet.moveDirection = 1;
            pet.facing = 1;
            computeFallSpeed();
        }
    }

    public void computeFallSpeed() {
        // Example: speedFactor 2 and angle 60 give 2 × cos 60° = 1.0.
        GravityState.fallSpeed = this.pet.speedFactor * GeometryUtils.cosDegrees(pet.angle);
    }

    public void clearFallSpeed() {
        GravityState.fallSpeed = 0f;
    }

    public static void resetFallSpeed() {
        GravityState.fallSpeed = 0f;
    }

    public static void onIdle() {
    }
}
