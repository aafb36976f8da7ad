/*
 * Handles the dolphin's normal swimming. Each update refreshes damage timers, sets vertical speed
 * from left/right input, moves the pet and picks the idle or swim loop. Turning sets stalled,
 * which sends the pet to the sit state, and being out of water with left held goes to the walk
 * state. Horizontal velocity eases toward the input through lerpVelocity, and fallSpeed follows
 * speedFactor and the pet's angle.
 */
package game.player.dolphin.state;

import game.core.GeometryUtils;
import game.assets.Ids;
import app.game.progress.PlayerEntity;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class MoveState extends GravityState {
    public boolean stalled;
    public boolean inUse = false;

    public MoveState(int stateId, RidingPet pet) {
        super(stateId, pet);
    }

    @Override
    public void dispose() {
        if (inUse) {
            return;
        }
        inUse = true;
        super.dispose();
        inUse = false;
    }

    @Override
    public void onActivate(PetState prev) {
        pet.setDamageTimes(.20f, 1.5f);
        chooseAnimation();
    }

    @Override
    public void onDeactivate(PetState next) {
        pet.resetPetSpeed();
        stalled = false;
    }

    @Override
    public PetState update() {
        // Timers are refreshed on every frame before the base update, as well as on activation.
        pet.setDamageTimes(.20f, 1.5f);
        var next = super.update();
        if (next != null)
            return next;
        pet.previousPosition.y = 0;
        applyGravity();
        pet.position.y += pet.previousPosition.y;
        chooseAnimation();
        next = nextState();
        return next;
    }

    @Override
    public float lerpVelocity(float acc) {
        // With no acceleration, the x velocity goes through lerpSnapped at 0.06; otherwise it is
        // lerped toward acc at 0.06.
        if (acc == 0) {
            return GeometryUtils.lerpSnapped(pet.previousPosition.x, .06f);
        }
        return GeometryUtils.lerp(pet.previousPosition.x, acc, .06f);
    }

    @Override
    public void applyDirectionFlags() {
        if (pet.isTurning()) {
            // stalled skips the base direction handling and stays set until onDeactivate clears
            // it.
            stalled = true;
            return;
        }
        super.applyDirectionFlags();
    }

    @Override
    public void computeFallSpeed() {
        // fallSpeed is static on GravityState, so this value is shared by every state until
        // another state recomputes it. At angle 0 the cosine is 1 and fallSpeed equals
        // speedFactor.
        GravityState.fallSpeed = pet.speedFactor * GeometryUtils.cosDegrees(pet.angleDegrees);
    }

    public PetState nextState() {
        if (stalled)
            return pet.states.get(pet.stateSit);
        if (!pet.splashed && pet.movingLeft)
            return pet.states.get(pet.stateWalk);
        return null;
    }

    @Override
    public void handleEvent(int param) {}

    @Override
    public void handleEventData(int eventId, float num, String name) {}

    public final void chooseAnimation() {
        // The idle loop plays only when the x velocity is 0 and neither direction is held; any
        // input or leftover drift shows the swim loop.
        if (pet.previousPosition.x == 0 && !pet.movingLeft && !pet.movingRight) {
            pet.skeleton2.setState(Ids.Dolphin.ANIM_IDLE, false, -1);
        } else {
            pet.skeleton2.setState(Ids.Dolphin.ANIM_SWIM, false, -1);
        }
    }

    public final void applyGravity() {
        if (pet.movingLeft) {
            pet.previousPosition.y = -PlayerEntity.swimUpwardVelocity;
        }
        if (pet.movingRight) {
            pet.previousPosition.y = PlayerEntity.swimUpwardVelocity;
        }
    }
}
