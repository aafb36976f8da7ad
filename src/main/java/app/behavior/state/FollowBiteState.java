/*
 * Follows the player with the inherited trail behavior, scaled by the angler's chaseSpeed.
 */
package app.behavior.state;

import app.game.behavior.fish.TrailBehavior;

public class FollowBiteState extends TrailBehavior {
    public boolean disposing;
    public AnglerFishEnemy angler;

    public FollowBiteState(AnglerFishEnemy owner) {
        super(owner, false);
        this.disposing = false;
        this.angler = owner;
    }

    @Override
    public float getScale() {
        return this.angler.chaseSpeed;
    }

    @Override
    public void reset() {
        if (this.disposing)
            return;
        // The flag blocks re-entry while the owning angler is validated and the base state is
        // reset.
        this.disposing = true;

        AnglerFishEnemy o = this.angler;
        if (o != null)
            o.validate();
        this.angler = null;

        super.reset();
        this.disposing = false;
    }
}
