/*
 * A boost dash that plays the skeleton at time scale 1.5, drops back to 1.0 on any event, and
 * records the pet's horizontal speed at activation in savedSpeed. With a saved speed, both
 * fall-speed hooks write it to the shared fall speed. With none, computeFallSpeed derives the
 * speed from speedFactor and heading.
 */
package app.player.bonus;

import app.level.state.DashState;
import app.player.pet.PolarBear;
import game.core.GeometryUtils;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class BoostState extends DashState
{
  // Guards against re-entrant disposal.
  public boolean updating = false;
  public float savedSpeed;

  public BoostState(int stateId, RidingPet pet)
  {
    super(stateId, pet);
  }

  @Override
  public void dispose()
  {
    if (this.updating)
      return;
    this.updating = true;
    super.dispose();
    this.updating = false;
  }

  @Override
  public void handleEvent(int eventId)
  {
    super.handleEvent(eventId);
    pet.skeleton2.hud.setTimeScale(1.0F);
  }

  @Override
  public void onActivate(PetState previous) {
    super.onActivate(previous);
    pet.skeleton2.hud.setTimeScale(1.5F);
    this.savedSpeed = pet.previousPosition.x;
  }

  @Override
  public void onDeactivate(PetState previous)
  {
    super.onDeactivate(previous);
    this.savedSpeed = 0.0F;
  }

  @Override
  public void computeFallSpeed()
  {
	if (savedSpeed == 0.0F)
		GravityState.fallSpeed = 1.5F * pet.speedFactor *
				GeometryUtils.cosDegrees(pet.heading);
    else
      GravityState.fallSpeed = savedSpeed;
  }

  @Override
  public void clearFallSpeed() {
    GravityState.fallSpeed = this.savedSpeed;
  }

  @Override
  public PetState chooseNext()
  {
    PetState next = super.chooseNext();
    // When the base dash picks a successor and a speed was saved, a raised flipped flag redirects
    // to the state at index 10. Otherwise the fall speed is zeroed and the state at index 5
    // replaces the one the base picked.
    if ((next != null) && 
      (this.savedSpeed != 0.0F))
    {
      if (PolarBear.flipped) {
        return this.pet.states.get(10);
      }

        GravityState.fallSpeed = 0.0F;
        next = this.pet.states.get(5);

    }

    return next;
  }
}
