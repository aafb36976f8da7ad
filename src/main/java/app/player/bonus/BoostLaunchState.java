/*
 * Runs the launch phase of a boost. Activation locks controls, raises the shared flipped flag and
 * plays the launch animation, and while that flag is up both fall-speed hooks pin the shared fall
 * speed to the dash speed. A turn, or a queued jump once the flag is down, plays the spin
 * animation and sets leaving. From then on update skips the gravity update and steps horizontal
 * speed instead. Spin and sad events set hasPending, and the next update leaves for getNextState
 * or the rest state.
 */
package app.player.bonus;

import app.player.pet.PolarBear;
import game.assets.Ids;
import game.core.GeometryUtils;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class BoostLaunchState extends GravityState
{
  // Guards against re-entrant disposal.
  public boolean updating = false;
  public boolean leaving;
  public boolean jumped;
  public boolean hasPending;

  public BoostLaunchState(int stateId, RidingPet pet)
  {
    super(stateId, pet);
  }

  @Override
  public void dispose()
  {
    if (this.updating) {
      return;
    }
    this.updating = true;
    super.dispose();
    this.updating = false;
  }

  @Override
  public void handleEvent(int eventId)
  {
    RidingPet pet = this.pet;
    if (eventId == pet.stateSpin) {
      pet.previousPosition.x = 0.0F;
      GravityState.fallSpeed = 0.0F;
      // After a turn-triggered spin the sad animation plays first and its event finishes the
      // state; after a jump-triggered spin the spin event finishes it directly.
      if (jumped) {
        pet.skeleton2.setState(pet.stateSad, false, 1);
      } else {
        hasPending = true;
        leaving = false;
      }
    }
    else if (eventId == pet.stateSad)
    {
        hasPending = true;
        leaving = false;

    }
  }

  @Override
  public void handleEventData(int eventId, float value, String message)
  {
    // Runs for any event with data, whatever the id or value, so two such events restore both
    // signs.
    pet.baseWidth = (-pet.baseWidth);
    pet.baseHeight = (-pet.baseHeight);
  }

  @Override
  public void onActivate(PetState previous) {
    pet.controlsLocked = true;
    PolarBear.flipped = true;
    pet.skeleton2.setState(Ids.BoostIds.launch, false, -1);
    hasPending = false;
    leaving = false;
    jumped = false;
  }

  @Override
  public void onDeactivate(PetState previous) {
    pet.controlsLocked = false;
  }

  @Override
  public PetState update() {
    if (leaving) {
      // Horizontal speed is stepped through lerpSnapped and applied scaled by baseHeight, so the
      // sign of baseHeight sets the drift direction.
      pet.previousPosition.x = GeometryUtils.lerpSnapped(pet.previousPosition.x, 0.05F);
      pet.position.x += pet.previousPosition.x * pet.baseHeight;
    } else {
      PetState next = super.update();
      if (next != null) {
        return next;
      }
    }
    return pendingState();
  }

  @Override
  public void applyDirectionFlags() {
    if (pet.isTurning() && PolarBear.flipped) {
      pet.skeleton2.setState(pet.stateSpin, false, 1);
      leaving = true;
      PolarBear.flipped = false;
      jumped = true;
    }
  }

  @Override
  public void computeFallSpeed() {
    if (PolarBear.flipped)
      GravityState.fallSpeed = PolarBear.dashSpeed;
  }

  @Override
  public void clearFallSpeed() {
    if (PolarBear.flipped)
      GravityState.fallSpeed = PolarBear.dashSpeed;
  }

  public PetState pendingState() {
    if (hasPending) {
      // visible2 selects getNextState; otherwise the state at the pet's rest index follows.
      return pet.visible2 ? getNextState() : pet.states.get(pet.stateRest);
    }
    // A queued jump only counts after the flip is spent. jumped stays false here, so the later
    // spin event sets hasPending without playing the sad animation.
    if (!PolarBear.flipped && pet.jumpQueued) {
      pet.skeleton2.setState(pet.stateSpin, false, 1);
      leaving = true;
      jumped = false;
    }
    return null;
  }
}
