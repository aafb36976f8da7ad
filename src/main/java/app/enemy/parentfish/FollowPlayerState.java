/*
 * State in which the parent fish tracks the hero. Each tick it resets the path when the hero is
 * three or more renderer widths away in x. It then runs the floor search and ground snap and moves
 * through ParentFishEntity.moveForward, so the owner must be a ParentFishEntity or the cast
 * throws. hasChild restores previousPosition from savedVelocity and accepts any task.
 */
package app.enemy.parentfish;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import app.gameplay.GameplayScreen;
import game.core.PooledActor;

public class FollowPlayerState extends BaseBehavior {
    public FollowPlayerState(EnemyEntity enemyEntity) {
        super(87, enemyEntity);
    }

    @Override
    public void setStatus(int actionId) {

    }

    @Override
    public boolean hasChild(Task task) {
        // Each check copies savedVelocity into previousPosition before accepting, so it has a side
        // effect.
        this.owner.previousPosition.set(this.owner.savedVelocity);
        return true;
    }

    @Override
    public void update(PooledActor actor) {

    }

    @Override
    public void execute() {
        if (!isPlayerNear()) {
            this.owner.resetPath();
        }

        app.enemy.state.EnemyMovement.findFloorBelow(this.owner);
        app.enemy.state.EnemyMovement.snapToGround(this.owner);
        ((ParentFishEntity) this.owner).moveForward();
    }

    @Override
    public void addChild(Task task) {

    }

    @Override
    public void handleEvent(int messageId, float elapsedTime, String animName) {

    }

    public final boolean isPlayerNear() {
        // Only x is compared: with renderer width 40 the hero counts as near when under 120 units
        // away horizontally.
        return (Math.abs(GameplayScreen.hero.position.x - this.owner.position.x) <
                this.owner.renderer.getWidth() * 3.0F);
    }
}
