/*
 * Bat state that, on entry, resets the owner's path and starts the bat's fall animation; its
 * event, execute and update hooks do nothing and hasChild accepts any task.
 */
package enemy.aerial.bat;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

public class AnticipateState extends BaseBehavior {
    /** The owner as a BatEnemy: the fields read here are its own. */
    public BatEnemy bat;
    public AnticipateState(EnemyEntity owner) {
        super(50, owner);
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
        // The path is reset before fallLayer, an id set by BatEnemy.applyTypeSettings, is played.
        owner.resetPath();
        owner.skeleton2.setState(bat.fallLayer, false, -1);
    }


    @Override
    public void execute() {

    }

    @Override
    public void update(PooledActor other) {

    }


}
