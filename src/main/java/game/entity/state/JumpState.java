/*
 * Plays a jump as rise, fall and land animations, with each status advancing the chain. Entry
 * resets physics and attackCount. Once landing is reported, attackCount is incremented and done is
 * set, which hasChild returns. While the fall animation is active and the enemy is not grounded,
 * execute and hero contact keep skeleton2 on layer 1. Once grounded during the fall animation, the
 * enemy steps by baseHeight times frameTime.
 */
package game.entity.state;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.BaseScene;

public class JumpState extends BaseBehavior {
    public boolean done;
    public boolean exiting = false;

    public JumpState(EnemyEntity owner) {
        super(10, owner);
    }

    /**
     * exiting stops reset from being re-entered while super.reset() runs.
     */
    public void reset() {
        if (this.exiting) {
            return;
        }
        this.exiting = true;
        super.reset();
        this.exiting = false;
    }

    public void setStatus(int status) {
        if (status == this.owner.jumpRiseAnimation) {
            this.owner.skeleton2.setState(this.owner.jumpFallAnimation, false, -1);
        } else if (status == this.owner.jumpFallAnimation) {
            this.owner.skeleton2.setState(this.owner.landAnimation, false, 1);
        } else {
            // Any status other than rise or fall ends the jump.
            this.owner.attackCount++;
            this.done = true;
        }
    }

    public void handleEvent(int event, float value, String tag) {
    }

    public void addChild(Task task) {
        this.done = false;
        this.owner.resetPhysics();
        this.owner.attackCount = 0;
        this.owner.skeleton2.setState(this.owner.jumpRiseAnimation, false, 1);
    }

    public boolean hasChild(Task task) {
        if (!this.done) {
            this.owner.skeleton2.setLayer(1);
        }
        return this.done;
    }

    public void update(PooledActor node) {
        // Only an actor whose typeId matches the hero's triggers the layer change.
        if (node.typeId == GameplayScreen.hero.typeId) {
            EnemyEntity enemy = this.owner;
            BaseScene baseScene = enemy.skeleton2;
            if (baseScene.originX == enemy.jumpFallAnimation) {
                baseScene.setLayer(1);
            }
        }
    }

    public void execute() {
        EnemyEntity enemy = this.owner;
        EnemyMovement.move(enemy);

        EnemyMovement.resolveWallCollision(enemy, true);
        if (this.owner.grounded || this.owner.skeleton2.originX != this.owner.jumpFallAnimation) {
            if (this.owner.skeleton2.originX == this.owner.jumpFallAnimation) {
                this.owner.position.x += this.owner.baseHeight * this.owner.frameTime;
                return;
            }
            return;
        }
        this.owner.skeleton2.setLayer(1);
    }
}
