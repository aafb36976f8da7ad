/*
 * Holds an idle animation while normal movement keeps running. Each status replays idleAnimation
 * and counts the repeats in idleCount, which entry resets to zero. Each frame the root bone's
 * rotation eases toward zero.
 */
package game.entity.state;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.GeometryUtils;

public class WaitState extends BaseBehavior {
    public WaitState(EnemyEntity owner) {
        super(27, owner);
    }

    public void setStatus(int status) {
        this.owner.idleCount++;
        this.owner.skeleton2.setState(this.owner.idleAnimation, true, 1);
    }

    public void handleEvent(int event, float value, String tag) {
    }

    public void addChild(Task task) {
        this.owner.idleCount = 0;
        this.owner.skeleton2.setState(this.owner.idleAnimation, true, 1);
    }

    public boolean hasChild(Task task) {
        return true;
    }

    public void execute() {
        EnemyMovement.move(this.owner);
        applyScaleStep();
    }

    public void applyScaleStep() {
        e.c.a.e_2 node = this.owner.rootBone;
        // A factor of 0.1 moves a tenth of the way each frame, so a rotation of 30 becomes 27.
        float lerped = GeometryUtils.lerpAngle(node.getRotation(), 0.0f, 0.1f);
        node.setRotation(lerped);
    }

    public void update(PooledActor actor2) {
    }
}
