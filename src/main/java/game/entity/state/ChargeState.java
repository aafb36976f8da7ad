/*
 * Plays a three-part shoot animation for an enemy and keeps it moving each frame while it plays.
 * On entry the hero's position is copied into pending. Each handled animation event fires an
 * attack at that stored point. setStatus steps from the start animation to the loop to the end,
 * and any other status sets done, which hasChild returns.
 */
package game.entity.state;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.Vec3;

public class ChargeState extends BaseBehavior {
    public boolean done;
    public Vec3 pending = new Vec3();
    public boolean exiting;


    public ChargeState(EnemyEntity owner) {
        super(23, owner);
        this.exiting = false;
    }

    /**
     * The exiting flag stops a re-entrant reset from releasing pending a second time while
     * super.reset() runs.
     */
    public void reset() {
        if (this.exiting) {
            return;
        }
        this.exiting = true;
        if (this.pending != null) {
            this.pending.release();
        }
        this.pending = null;
        super.reset();
        this.exiting = false;
    }


    public void setStatus(int status) {
        if (status == this.owner.shootStartAnimation) {
            // The loop animation is requested with attackLoop as its count, while the start and
            // end animations pass 1.
            this.owner.skeleton2.setState(this.owner.shootLoopAnimation, true, this.owner.attackLoop);
        } else if (status == this.owner.shootLoopAnimation) {
            this.owner.skeleton2.setState(this.owner.shootEndAnimation, true, 1);
        } else {
            this.done = true;
        }
    }

    public void handleEvent(int event, float value, String tag) {
        this.owner.onAttackTarget(this.pending);
    }

    public void addChild(Task task) {
        this.done = false;
        this.owner.skeleton2.setState(this.owner.shootStartAnimation, true, 1);
        this.pending.set(GameplayScreen.hero.position);
    }

    public boolean hasChild(Task task) {
        return this.done;
    }

    public void execute() {
        EnemyMovement.move(this.owner);
    }

    public void update(PooledActor node) {
    }
}
