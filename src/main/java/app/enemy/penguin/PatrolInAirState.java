/*
 * Penguin air patrol. Entry sets a turn point flutterLimit ahead in the facing direction and
 * scales previousPosition.x by 0.75. Each tick follows the floor, turns once at that point,
 * reverses at walls, and integrates velocity once more than twice flutterLimit has been travelled.
 */
package app.enemy.penguin;

import game.core.PooledActor;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;

public class PatrolInAirState extends BaseBehavior {
    public boolean turned;
    public float targetX;
    public float distanceTravelled;
    public boolean updating = false;
    public float flutterLimit;

    public PatrolInAirState(EnemyEntity owner) {
        super(33, owner);
        // The cast needs a PenguinEnemy owner, and flutterLimit is copied once, so loadStats must
        // have set it before this state is built.
        this.flutterLimit = ((PenguinEnemy)owner).flutterLimit;
    }

    @Override
    public void reset() {
        if (!this.updating) {
            this.updating = true;
            super.reset();
            this.updating = false;
        }
    }

    @Override
    public void setStatus(int status) {
    }

    @Override
    public void handleEvent(int type, float value, String reason) {
    }

    @Override
    public boolean hasChild(Task child) {
        // Besides always reporting true, every call copies savedVelocity into previousPosition.
        this.owner.previousPosition.set(this.owner.savedVelocity);
        return true;
    }

    @Override
    public void execute() {
        EnemyMovement.findFloorBelow(this.owner);
        // Turns around once after passing the point set on entering the state.
        if (!this.turned && (this.owner.baseHeight == 1 && this.owner.position.x > this.targetX || this.owner.baseHeight == -1 && this.owner.position.x < this.targetX)) {
            this.turned = true;
            // Example: baseHeight 1, targetX 140 and x 141 make moveDirection and baseHeight -1,
            // and p is called with true.
            this.owner.moveDirection = -this.owner.baseHeight;
            this.owner.baseHeight = this.owner.moveDirection;
            this.owner.skeleton2.hud.skeleton.p(this.owner.baseHeight == -1);
        }

        EnemyMovement.resolveWallCollision(this.owner, false);
        if (!this.owner.canMove) {
            // A blocked owner reverses both direction fields without adding distance; turned is
            // left unchanged.
            this.owner.moveDirection = -this.owner.moveDirection;
            this.owner.baseHeight = -this.owner.baseHeight;
        } else {
            EnemyMovement.moveHorizontal(this.owner);
            this.distanceTravelled += this.owner.previousPosition.x;
        }

        // Example: flutterLimit 40 starts integration only once distanceTravelled exceeds 80.
        if (this.distanceTravelled > this.flutterLimit * 2.0F) {
            EnemyMovement.integrateVelocity(this.owner);
        }

    }

    @Override
    public void addChild(Task child) {
        this.owner.skeleton2.setState(this.owner.airAnimation, false, -1);
        this.distanceTravelled = 0.0F;
        // Example: x 100, flutterLimit 40 and baseHeight -1 give targetX 60.
        this.targetX = this.owner.position.x + this.flutterLimit * (float)this.owner.baseHeight;
        this.turned = false;
        this.owner.previousPosition.x *= 0.75F;
    }

    @Override
    public void update(PooledActor other) {
    }
}
