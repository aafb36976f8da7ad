/*
 * Runs a dash-based pet state that plays a looping eat or sleep clip chosen by facing. A 0.4
 * timer, restarted on each activation, marks when an exit to the run state becomes allowed. Eat or
 * sleep events mark the inherited pending flag. Data events lift the pet to minus jumpHeight2 and
 * take it off the ground. chooseNext picks the run state only after the timer has expired and
 * while the pet is grounded.
 */
package game.frog.state;

import game.core.Timer;
import pet.state.PetState;
import pet.state.RidingPet;
import app.level.state.DashState;

public class MouthTimerState extends DashState {

	public boolean disposing = false;
	public Timer timer;
	/**
	 * Latched true by update once the timer expires and reset only on deactivate, so it stays set
	 * for the rest of this activation.
	 */
	public boolean timerExpired;

	public MouthTimerState(int stateId_, RidingPet pet_) {
		super(stateId_, pet_);
		this.timer = new Timer(0.4f);
	}

	@Override
	public void dispose() {
		// guard against re-entrant disposal
		if (this.disposing) {
			return;
		}
		this.disposing = true;
		if (this.timer != null) {
			this.timer.clearBusy();
		}
		// After dispose, the timer is null, so onActivate and update must not run again on this
		// instance.
		this.timer = null;
		super.dispose();
		this.disposing = false;
	}

	@Override
	public void handleEvent(int eventId) {
		if (eventId == this.pet.stateEat || eventId == this.pet.stateSleep) {
			this.pending = true;
		} else {
			if (eventId == this.pet.stateCrouch) {
				// A crouch event starts a looping stateFly clip.
				this.pet.skeleton2.setState(this.pet.stateFly, true, -1);
			}
		}
	}

	@Override
	public void handleEventData(int eventId, float data, String msg) {
		// Any data event puts y at minus jumpHeight2, clears visible2 and counts a jump.
		this.pet.previousPosition.y = -this.pet.jumpHeight2;
		this.pet.visible2 = false;
		this.pet.jumpCount++;
	}

	@Override
	public void onActivate(PetState previous) {
		Timer timer;
		timer = this.timer;
		timer.restart();
		RidingPet pet = this.pet;
		// A nonzero x selects the sleep clip; only an x of exactly 0 selects eat.
		if (pet.previousPosition.x != 0.0f) {
			pet.skeleton2.setState(pet.stateSleep, true, 1);
		} else {
			pet.skeleton2.setState(pet.stateEat, true, 1);
		}
	}

	@Override
	public void onDeactivate(PetState next) {
		this.timerExpired = false;
		super.onDeactivate(next);
	}

	@Override
	public PetState update() {
		if (this.timer.isExpired()) {
			this.timerExpired = true;
		}
		return super.update();
	}

	@Override
	public PetState chooseNext() {
		PetState result = null;
		RidingPet pet = this.pet;
		if (pet.visible2 && this.timerExpired) {
			result = pet.states.get(pet.stateRun);
		}
		return result;
	}
}
