package game.entity.state;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import enemy.behavior.BaseBehavior;
import game.core.Actor2;
import game.core.BaseScene;

public class JumpState extends BaseBehavior {
    public boolean done;
    public boolean exiting = false;

    public JumpState(EnemyEntity owner) {
        super(10, owner);
    }

    public void reset() {
        if (this.exiting) {
            return;
        }
        this.exiting = true;
        super.reset();
        this.exiting = false;
    }

    /**
     * The sequence is ascend, then fall, then land; finishing any other status counts one attempt
     * and marks the jump done.
     */
    public void setStatus(int status) {
        if (status == this.owner.jumpAscendState) {
            this.owner.stateMachine.setState(this.owner.jumpFallState, false, -1);
        } else if (status == this.owner.jumpFallState) {
            this.owner.stateMachine.setState(this.owner.jumpLandState, false, 1);
        } else {
            EnemyEntity enemy = this.owner;
            enemy.attemptCount++;
            this.done = true;
        }
    }

    public void handleEvent(int event, float value, String tag) {
    }

    public void addChild(Task task) {
        EnemyEntity enemy = this.owner;
        this.done = false;
        this.owner.resetPhysics();
        // attemptCount restarts at zero on every entry and grows by one per completed landing.
        enemy.attemptCount = 0;
        this.owner.stateMachine.setState(this.owner.jumpAscendState, false, 1);
    }

    public boolean hasChild(Task task) {
        // While the jump is unfinished, every hasChild query also sets layer 1.
        if (!this.done) {
            this.owner.stateMachine.setLayer(1);
        }
        return this.done;
    }

    public void update(Actor2 node) {
        if (node.typeId == GameplayScreen.hero.typeId) {
            EnemyEntity enemy = this.owner;
            BaseScene baseScene = enemy.stateMachine;
            // Touching the hero sets layer 1 only during the fall phase; contact in other phases
            // is ignored.
            if (baseScene.originX == enemy.jumpFallState) {
                baseScene.setLayer(1);
            }
        }
    }

    public void execute() {
        EnemyEntity enemy = this.owner;
        EnemyMovement.move(enemy);

        EnemyMovement.resolveWallCollision(enemy, true);
        // Only an airborne enemy in the fall phase reaches setLayer(1). When grounded during the
        // fall it drifts by direction * frameTime; other phases only move and collide.
        if (this.owner.grounded || this.owner.stateMachine.originX != this.owner.jumpFallState) {
            if (this.owner.stateMachine.originX == this.owner.jumpFallState) {
                this.owner.position.x += this.owner.direction * this.owner.frameTime;
                return;
            }
            return;
        }
        this.owner.stateMachine.setLayer(1);
    }
}
