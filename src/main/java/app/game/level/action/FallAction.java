/*
 * Chase state. On each tick the crab moves along x toward the hero at currentSpeed, using
 * previousPosition to hold the unit direction. It also picks the walk animation from the sign of
 * that direction. hasChild always reports done.
 */
package app.game.level.action;

import app.enemy.state.EnemyEntity;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.GeometryUtils;

/**
 * Walks the crab horizontally towards the hero.
 */
public class FallAction extends CrabStateBase {

    public FallAction(GiantCrab crab) {
        super(701, crab);
    }

    @Override
    public void addChild(Task nextState) {
        // Only a next task whose state is 27 resets hitCount and rerolls randomIndex.
        if(nextState.state == 27) {
            crab.hitCount = 0;
            crab.randomIndex = crab.randomSpawnIndex();
        }
    }

    @Override
    public void update(PooledActor child) {

    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {

    }

    @Override
    public boolean hasChild(Task nextState) {
        return true;
    }

    @Override
    public void execute() {
        // previousPosition is reused to store the unit vector between the crab and the hero,
        // rather than an old position.
        crab.previousPosition.set(GeometryUtils.unitVectorBetween(crab.position, GameplayScreen.hero.position));
        applyVelocity(crab);

        if(crab.previousPosition.x > 0)
            crab.playAnimation(Ids.Anim.WALK_LEFT, false, -1);
        else
            crab.playAnimation(Ids.Anim.WALK_RIGHT, false, -1);
    }

    /**
     * Only the x component is applied. For example, a direction x of 0.6 at speed 5 moves the crab
     * 3 units, and y never changes.
     */
    public final void applyVelocity(EnemyEntity _self) {
        _self.position.x += _self.previousPosition.x * _self.currentSpeed;
    }
}
