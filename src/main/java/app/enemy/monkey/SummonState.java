/*
 * Runs a monkey's summon as a behaviour with id 93. addChild plays the start animation, and each
 * setStatus call for a finished animation queues the next one: start, loop, end, finish. After the
 * finish animation, summoned is cleared and finished is set, and hasChild reports that flag.
 */
package app.enemy.monkey;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.assets.Ids;
import game.core.PooledActor;

public class SummonState extends BaseBehavior {
    public SummonState(EnemyEntity enemyEntity) {
        super(93, enemyEntity);
    }

    /**
     * Cleared by addChild and set only when the finish animation ends.
     */
    public boolean finished;
    public boolean exiting = false;
    // Guards against re-entering reset while the base reset runs
    @Override
    public void reset() {
        if(exiting) return;
        exiting = true;
        super.reset();
        exiting = false;
    }
    @Override
    public void setStatus(int status) {
        // Matches the status against animation ids, so a status that is not one of the four summon
        // animations changes nothing.
        if(status == Ids.MonkeyAnims.summonStartAnim) {
            owner.skeleton2.setState(Ids.MonkeyAnims.summonLoopAnim, false, 2);
        }
        else if(status == Ids.MonkeyAnims.summonLoopAnim) {
            owner.skeleton2.setState(Ids.MonkeyAnims.summonEndAnim, false, 1);
        }
        else if(status == Ids.MonkeyAnims.summonEndAnim) {
            owner.skeleton2.setState(Ids.MonkeyAnims.summonFinishAnim, false, 1);
        }
        else if(status == Ids.MonkeyAnims.summonFinishAnim) {
            owner.summoned = false;
            finished = true;
        }
    }

    @Override
    public void handleEvent(int event, float duration, String userKey) {
        // Every event, whatever its arguments, is forwarded to owner.updateState.
        owner.updateState();
    }

    @Override
    public void update(PooledActor gameActor) {

    }

    @Override
    public void addChild(Task state) {
        owner.skeleton2.setState(Ids.MonkeyAnims.summonStartAnim, false, 1);
        finished = false;
    }

    @Override
    public boolean hasChild(Task state) {
        return finished;
    }

    @Override
    public void execute() {
        EnemyMovement.move(owner);
    }
}
