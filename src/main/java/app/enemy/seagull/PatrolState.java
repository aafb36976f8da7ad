/*
 * Seagull patrol task that plays altAnimation on entry (addChild) and on each execute shifts x by
 * previousPosition.x times baseHeight. hasChild always answers true, and update, setStatus and
 * handleEvent do nothing.
 */
package app.enemy.seagull;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

public class PatrolState extends BaseBehavior {
    public PatrolState(EnemyEntity owner) {
        super(36, owner);
    }

    @Override
    public boolean hasChild(Task t) {
        return true;
    }

    @Override
    public void update(PooledActor entity) {

    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void addChild(Task t) {
        owner.skeleton2.setState(owner.altAnimation, false, -1 );

    }

    @Override
    public void execute() {
        // With a loaded speed of 2.5 and baseHeight -1, x drops by 2.5 on each call.
        owner.position.x += owner.previousPosition.x * owner.baseHeight;
    }

    @Override
    public void handleEvent(int track, float time, String name) {

    }

}
