/*
 * Keeps a grouped fish fixed at its recorded offset from the parent. Each execute snaps it to the
 * floor, copies the parent's facing, then sets its position to the parent's position minus
 * FishEnemy.parentOffset and copies the parent's rotation. Entering the state shows the idle
 * animation and sets followsGroup.
 */
package game.entity.fishai;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.Vec3;

public class FollowGroupState extends BaseBehavior {
    /** The owner as a FishEnemy: the fields read here are its own. */
    public FishEnemy fish;

    /**
     * Scratch vector holding the target position. reset releases it and sets it to null.
     */
    public Vec3 timerVector;
    public boolean resetting = false;

    public FollowGroupState(EnemyEntity owner) {
        super(84, owner);
        this.fish = (FishEnemy) owner;
        timerVector = new Vec3();
    }

    @Override
    public void reset() {
        // Stops a nested reset call from releasing the vector twice.
        if (resetting) {
            return;
        }
        resetting = true;

        if (timerVector != null) {
            timerVector.release();
        }
        timerVector = null;
        super.reset();

        resetting = false;
    }


    @Override
    public void execute() {
        EnemyMovement.findFloorBelow(owner);
        EnemyMovement.snapToGround(owner);
        owner.baseWidth = owner.parent.skeleton.baseWidth;
        moveTowardPlayer();
    }

    @Override
    public void addChild(Task childState) {
        owner.skeleton2.setState(owner.idleAnimation, false, -1);
        fish.followsGroup = true;
    }

    /**
     * Places the fish at the parent's position minus the stored offset and copies the parent's
     * rotation, so the fish moves with the parent.
     */
    public final void moveTowardPlayer() {
        Vec3 position = owner.parent.position;
        timerVector.x = position.x - fish.parentOffset.x;
        timerVector.y = position.y - fish.parentOffset.y;
        owner.position.setXY(timerVector.x, timerVector.y);
        owner.rotation = owner.parent.skeleton.rotation;
    }


    @Override
    public void update(PooledActor other) {
    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void handleEvent(int type, float priority, String text) {

    }

    @Override
    public boolean hasChild(Task childState) {
        // Always returns true, whatever task is passed.
        return true;
    }

}
