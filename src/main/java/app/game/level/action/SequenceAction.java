/*
 * Three-stage attack state. Entering plays the start animation, spawns an anticipation effect on
 * octopusHeadBone, clears finished and drops formation2. setStatus advances start to mid to end,
 * then to looping idle, and sets finished on the next completion, which hasChild reports. Each
 * animation event spawns a muzzle effect on both claw bones and passes the current state to
 * onStateChanged. While formation2 is set, each execute sets the damage output to 1 once the
 * formation no longer intersects the paint rect.
 */
package app.game.level.action;

import app.enemy.state.Task;
import game.assets.AdditiveVfx;
import game.assets.FormationAttackVfx;
import game.assets.Ids.Anim;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;

/**
 * Three-part animation sequence that spawns muzzle effects on both claws.
 */
public class SequenceAction extends CrabStateBase {
    public boolean finished;
    public boolean disposing = false;

    public SequenceAction(GiantCrab crab) {
        super(709, crab);
    }

    @Override
    public void update(PooledActor hero) {

    }

    @Override
    public void execute() {
        FormationAttackVfx attack = crab.formation2;
        if(attack != null) {
            // addChild nulls formation2, so this check only applies after formation2 has been
            // assigned again.
            if(!GeometryUtils.intersectsRect(attack, MapManager.paintRect)) {
                crab.setDamageOutput(1);
            }
        }
    }

    @Override
    public void setStatus(int status) {
        if(status == Anim.SEQUENCE_START)
            crab.playAnimation(Anim.SEQUENCE_MID, false, 1);
        else if(status == Anim.SEQUENCE_MID)
            crab.playAnimation(Anim.SEQUENCE_END, false, 1);
        else if(status == Anim.SEQUENCE_END) {
            // The idle is queued with -1, so finished is set only by the completion that reaches
            // the last else branch.
            crab.playAnimation(crab.idleAnimation, false, -1);
        }else
            finished = true;
    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {
        AdditiveVfx.obtainLooping(
                AdditiveVfx.CRAB_BOSS_MUZZLE_1,
                1,
                crab,
                true,
                crab.leftBone);

        AdditiveVfx.obtainLooping(
                AdditiveVfx.CRAB_BOSS_MUZZLE_1,
                1,
                crab,
                true,
                crab.rightBone);

        crab.onStateChanged(crab.stateMachine.currentState);
    }

    @Override
    public void addChild(Task nextState) {
        crab.playAnimation(Anim.SEQUENCE_START, false, 1);

        AdditiveVfx.obtainLooping(
                AdditiveVfx.CRAB_BOSS_ANTICIPATION,
                4,
                crab,
                true,
                crab.octopusHeadBone);

        finished = false;
        // Clearing formation2 here keeps execute from testing a formation left over from an
        // earlier run.
        crab.formation2 = null;
    }

    @Override
    public boolean hasChild(Task nextState) {
        return finished;
    }

    @Override
    public void reset() {
        if(!disposing) {
            disposing = true;
            super.reset();
            disposing = false;
        }
    }

}
