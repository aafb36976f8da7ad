/*
 * Bat state that moves the bat straight toward a target every tick: entry plays the hitLayer
 * animation, and execute turns the value from EnemyMovement.distanceToTarget into a unit direction
 * and moves the position by currentSpeed along it.
 */
package enemy.aerial.bat;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;
import game.core.GeometryUtils;

public class FollowPlayerState extends BaseBehavior {
    /** The owner as a BatEnemy: the fields read here are its own. */
    public BatEnemy bat;
    public FollowPlayerState(EnemyEntity owner) {
        super(109, owner);
        this.bat = (BatEnemy) owner;
    }

    @Override
    public void setStatus(int status) {}

    @Override
    public void handleEvent(int eventType, float value, String stringValue) {

    }

    @Override
    public boolean hasChild(Task child) {
        return true;
    }
    @Override
    public void addChild(Task child) {
        owner.skeleton2.setState(bat.hitLayer, false, -1);
    }


    @Override
    public void execute() {

        // The returned value is used as an angle in degrees, and y is negated. For example, 0
        // gives direction (1, 0), so position.x grows by currentSpeed each tick; 90 gives (0, -1).
        float angle  = EnemyMovement.distanceToTarget(owner);
        // The unit direction is kept in previousPosition before being scaled and applied.
        owner.previousPosition.x = GeometryUtils.cosDegrees(angle);
        owner.previousPosition.y = -GeometryUtils.sinDegrees(angle);

        owner.position.x += owner.previousPosition.x * owner.currentSpeed;
        owner.position.y += owner.previousPosition.y *  owner.currentSpeed;

    }

    @Override
    public void update(PooledActor other) {

    }


}
