/*
 * Runs the boar's taunt. addChild plays tauntStart, and setStatus, given an animation id, chains
 * start to loop to end. Any other id marks the taunt finished, which hasChild reports. execute
 * moves the boar on each call while taunting.
 */
package enemy.ground.boar;

import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import game.core.PooledActor;

public class TauntState extends BaseBehavior {
    /**
     * Blocks re-entry while reset is running.
     */
    public boolean releasing = false;
    /** The owner as a boar: the taunt and throw animations are the boar's own. */
    public BoarEnemy boar;
    public boolean tauntFinished;

    public TauntState(EnemyEntity owner) {
        super(42, owner);
        this.boar = (BoarEnemy) owner;
    }

    @Override
    public void reset() {
        if (releasing) return;
        releasing = true;
        super.reset();
        releasing = false;
    }


    // Plays the taunt start, loop and end animations in sequence.
    @Override
    public void setStatus(int status) {

        if (status == boar.tauntStart) {
            owner.skeleton2.setState(boar.tauntLoop,false, 1);

        } else  if (status == boar.tauntLoop) {
            owner.skeleton2.setState(boar.tauntEnd,false, 1);

        } else{
            // Any other id, tauntEnd included, ends the taunt.
            tauntFinished = true;
        }

    }

    @Override
    public void addChild(Task child) {
        // Cleared on each start, so a repeated taunt waits for its own end.
        tauntFinished = false;
        owner.skeleton2.setState(boar.tauntStart,true, 1);
    }

    @Override
    public boolean hasChild(Task child) {
        return tauntFinished;
    }

    @Override
    public void execute() {
        EnemyMovement.move(owner);
    }

    @Override
    public void handleEvent(int eventIndex, float value, String stringValue) {

    }

    @Override
    public void update(PooledActor actor) {

    }
}
