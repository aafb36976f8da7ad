/*
 * Runs one enemy action cycle as a task. addChild clears the flags and starts the idle state.
 * setStatus moves idle or stagger into a charge lasting stateDuration, and charge into chargeDone.
 * Any other status sets triggered, which hasChild returns and copies into owner.hasAction. update
 * reacts to contacting actors by type, playing a shield-hit animation once per cycle or staggering
 * the owner. owner.rearmed is shared state: it is set when the charge ends, cleared by addChild
 * and read by update.
 */
package app.enemy.ai.state;

import app.game.actor.ActorBase;

import game.assets.Ids;
import app.enemy.state.EnemyEntity;
import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import enemy.behavior.BaseBehavior;
import app.gameplay.GameplayScreen;
import game.core.PooledActor;
import game.core.Vec3;

public class ActionBehavior extends BaseBehavior {
    public boolean resetting;
    public Vec3 position;
    public boolean triggered;
    public boolean rewardGiven;
    public int stateDuration;

    public ActionBehavior (EnemyEntity enemyEntity, int duration) {
        super(92, enemyEntity);
        this.resetting = false;
        this.position = new Vec3();
        this.stateDuration = duration;
    }

    @Override
    public void reset () {
        // Re-entry guard: a nested reset while one is running returns at once, so position is
        // released only once.
        if (resetting)
            return;

        resetting = true;
        if (position != null) {
            position.release();
        }
        position = null;
        super.reset();
        resetting = false;
    }

    @Override
    public void setStatus (int status) {

        if (status == owner.stateIdle || status == Ids.Actions.stagger) {
            owner.skeleton2.setState(Ids.Actions.charge, true, stateDuration);
        }
        else if (status == Ids.Actions.charge) {
            owner.skeleton2.setState(Ids.Actions.chargeDone, true, 1);
            // Marks a finished charge, so update then plays the charged shield hit instead of the
            // plain one.
            owner.rearmed = true;
        }
        else {
            triggered = true;
        }
    }

    @Override
    public void handleEvent (int id, float value, String label) {
        // position is reused as a scratch vector holding the hero's current position for the
        // attack call.
        position.set(GameplayScreen.hero.position);
        owner.onAttackTarget(position);
    }

    @Override
    public void addChild (Task task) {

        owner.skeleton2.setState(owner.stateIdle, true, 1);
        triggered = false;
        rewardGiven = false;
        owner.rearmed = false;
        owner.resetTimers();

        owner.hasAction = false;

    }

    @Override
    public boolean hasChild (Task task) {
        if (triggered) {
            owner.hasAction = true;
        }

        return triggered;
    }

    @Override
    public void update (PooledActor actor) {
        int otherType = actor.typeId;
        if (otherType == 1319) {
            ((ActorBase) actor).triggerAttack(null);
            // rewardGiven limits the hit animation to once per cycle; once it is set, type 815
            // contacts no longer stagger the owner.
            if (!rewardGiven) {

                if (owner.rearmed) {
                    owner.skeleton2.setState(Ids.Actions.shieldHitCharged, true, 1);
                }
                else {
                    owner.skeleton2.setState(Ids.Actions.shieldHit, true, 1);

                }
                rewardGiven = true;
            }
        }
        else if (otherType == 1321 || (otherType == 815 && !rewardGiven)) {
            owner.skeleton2.setState(Ids.Actions.stagger, true, 1);

        }
    }

    @Override
    public void execute () {
        EnemyMovement.move(owner);
    }

}
