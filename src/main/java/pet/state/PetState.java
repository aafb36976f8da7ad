/*
 * Base for one pet behaviour, holding its numeric id and the owning pet. The machine drives it
 * through activate, runUpdate and deactivate, which forward to the subclass hooks.
 */
package pet.state;

public abstract class PetState {
    public int stateId;
    public RidingPet pet;

    public PetState(int id, RidingPet context) {
        this.stateId = id;
        this.pet = context;
    }

    public boolean disposed = false;

    public final void activate(PetState previous) {
        onActivate(previous);
    }

    public final PetState runUpdate() {
        return update();
    }

    public final void deactivate(PetState next) {
        onDeactivate(next);
    }

    public abstract void onActivate(PetState previous);

    public abstract void onDeactivate(PetState next);

    public boolean isMoving() {
        return pet.movingRight || pet.movingLeft;
    }

    /**
     * Moving either way picks the ground state, otherwise the hover state, both looked up by id in
     * pet.states.
     */
    public PetState getNextState() {

        if (pet.movingLeft || pet.movingRight) {
            return pet.states.get(pet.stateGround);
        }

        return pet.states.get(pet.stateHover);
    }

    public abstract void handleEvent(int event);

    public abstract void handleEventData(int event, float data1, String data2);

    public abstract PetState update();

    public void dispose() {

        if (disposed) {
            return;
        }

        disposed = true;

        // pet.validate disposes the machine and every state, which reaches this method again; the
        // disposed flag set above makes that call return.
        if (pet != null) {
            pet.validate();
        }

        pet = null;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
