/*
 * Runs a fall animation while pulling the enemy vertically toward a fixed y and keeping its
 * horizontal drift. Leaving is never blocked, since hasChild always returns true.
 */
package enemy.behavior;

import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Vec3;
import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;

/**
 * Eases the owner toward path.position[1] (the path origin y) while it keeps its horizontal speed. fallCount counts
 * completed fallAnim cycles.
 */
public class FallState extends BaseBehavior {
    public FallState(EnemyEntity enemy) {
        super(52, enemy);
    }

    @Override
    public void addChild(Task task) {
        // Restarts the count so it only covers cycles within this fall.
        this.owner.idleCount = 0;
        this.owner.skeleton2.setState(this.owner.fallAnimation, false, 1);
    }

    @Override
    public boolean hasChild(Task task) {
        return true;
    }

    @Override
    public void execute() {
        Vec3 position = this.owner.position;
        // Closes 10% of the remaining gap per call, so from y 100 toward 0 it goes 90, 81, 72.9
        // and never quite reaches it.
        position.y = GeometryUtils.lerp(position.y, this.owner.path.position[1], 0.1F);
        EnemyEntity e = this.owner;
        // Horizontal speed is scaled by baseWidth, the facing sign.
        e.position.x += this.owner.previousPosition.x * this.owner.baseWidth;
        this.owner.restoreRotation();
    }

    @Override
    public void handleEvent(int eventId, float value, String name) {
    }

    @Override
    public void update(PooledActor other) {
    }

    @Override
    public void setStatus(int animationId) {
        EnemyEntity enemy = this.owner;
        // Each time the animation reports completion, the count rises and the fall animation is
        // replayed.
        enemy.idleCount++;
        this.owner.skeleton2.setState(this.owner.fallAnimation, true, 1);
    }
}
