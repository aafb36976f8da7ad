/*
 * Runs a mole's first emergence. Entry through addChild clears exitReady, stops the owner and
 * plays firstOutAnimation, and can first move it to the hero's x and down onto the floor.
 * setStatus raises exitReady and hasChild reports it, so the state is done only once setStatus has
 * run since the last entry.
 */
package app.enemy.mole;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import app.collider.Collider;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import app.gameplay.GameplayScreen;

public class FirstOutState extends BaseBehavior {
    public boolean exitReady;
    public boolean updating = false;
    public boolean movePlayerOnExit;

    public FirstOutState(EnemyEntity owner, boolean movePlayerOnExit) {
        super(18, owner);
        this.movePlayerOnExit = movePlayerOnExit;
    }

    @Override
    public void reset() {
        // A nested reset that reaches here while super.reset() is still running returns without
        // doing anything.
        if (!this.updating) {
            this.updating = true;
            super.reset();
            this.updating = false;
        }
    }

    @Override
    public void setStatus(int status) {
        this.exitReady = true;
    }

    @Override
    public boolean hasChild(Task child) {
        return this.exitReady;
    }

    @Override
    public void addChild(Task child) {
        this.exitReady = false;
        this.owner.stopMoving();
        this.owner.skeleton2.setState(this.owner.firstOutAnimation, false, 1);
        // The flag comes from MoleEnemy.spawnAtPlayer; only x is taken from the hero, and y is
        // kept so moveToGround searches from the mole's own height.
        if (this.movePlayerOnExit) {
            this.owner.position.setXY(GameplayScreen.hero.position.x, this.owner.position.y);
            this.moveToGround();
        }

    }

    @Override
    public void handleEvent(int type, float value, String reason) {
    }

    @Override
    public void update(PooledActor other) {
    }

    @Override
    public void execute() {
    }

    // Looks downward step by step for a floor collider and places the owner on it.
    public final void moveToGround() {
        Collider floor = null;
        float look = 5.0F;

        while (floor == null) {
            // Probes run for look 5 through 14, at offsets 54.5, 65.4 and so on up to 152.6; if
            // none hits, the position is left unchanged.
            if (look == 15.0F) {
                return;
            }

            floor = MapManager.getInstance().findColliderAt(this.owner.position.x, this.owner.position.y + look * 0.1F * 109.0F);
            ++look;
        }

        float[] yVal = floor.getYRange(this.owner.position.x);
        // Subtracting 54.5 from the smallest y of the floor's range at this x matches the offset
        // of the first probe.
        this.owner.position.y = GeometryUtils.arrayMin(yVal) - 54.5F;
    }
}
