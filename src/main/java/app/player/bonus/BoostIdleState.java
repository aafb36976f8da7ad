/*
 * Treats the shared fall speed being exactly equal to the polar bear dash speed as a dash still in
 * progress. While that holds, this jump state reports movement, leaves the fall speed untouched
 * and moves on to the pet state at index 10.
 */
package app.player.bonus;

import app.level.state.JumpState;
import app.player.pet.PolarBear;
import pet.state.GravityState;
import pet.state.PetState;
import pet.state.RidingPet;

public class BoostIdleState extends JumpState
{
  public BoostIdleState(int stateId, RidingPet pet)
  {
    super(stateId, pet);
  }
  @Override
  public PetState getNextState() {
    if (GravityState.fallSpeed == PolarBear.dashSpeed){
      return this.pet.states.get(10);
    	
    }
    else
        if (!this.pet.steerLeft && !this.pet.steerRight)
            return this.pet.states.get(this.pet.stateHover);
        else
        	return this.pet.states.get(this.pet.stateGround);
  }
  @Override
  public boolean isMoving() {
    return (GravityState.fallSpeed == PolarBear.dashSpeed) || 
    super.isMoving();
  }
  @Override
  public void computeFallSpeed() {
    if (GravityState.fallSpeed != PolarBear.dashSpeed)
      super.computeFallSpeed();
  }
  @Override
  public void clearFallSpeed() {
	    if (GravityState.fallSpeed != PolarBear.dashSpeed)
	      super.clearFallSpeed();
	  }
}
