package app.game.level.action;

import app.enemy.state.Task;
import game.assets.AdditiveVfx;
import game.assets.FormationAttackVfx;
import game.assets.Ids.Anim;
import game.core.Actor2;
import game.core.GeometryUtils;
import game.core.MapManager;

/**
 * Three-part animation sequence that spawns muzzle effects on both claws.
 */
public class SequenceAction extends CrabStateBase {
    public boolean finished;
    public boolean disposing = false;

    public SequenceAction(GiantCrab context) {
        super(709, context);
    }

    @Override
    public void update(Actor2 hero) {

    }

    @Override
    public void execute() {
        FormationAttackVfx attack = context.formation2;
        if(attack != null) {
            // While formation2 is set and lies outside debugPaintRect, damage output is set to 1
            // on every tick.
            if(!GeometryUtils.intersectsRect(attack, MapManager.paintRect)) {
                context.setDamageOutput(1);
            }
        }
    }

    @Override
    public void setStatus(int status) {
        // Chains START, MID, END, then the looping idle; any other completed status marks the
        // state finished.
        if(status == Anim.SEQUENCE_START)
            context.playAnimation(Anim.SEQUENCE_MID, false, 1);
        else if(status == Anim.SEQUENCE_MID)
            context.playAnimation(Anim.SEQUENCE_END, false, 1);
        else if(status == Anim.SEQUENCE_END) {
            context.playAnimation(context.idleAnim, false, -1);
        }else
            finished = true;
    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {
        // Every animation event spawns the same muzzle effect on both claws, then notifies the
        // crab of a state change.
        AdditiveVfx.obtainLooping(
                AdditiveVfx.CRAB_BOSS_MUZZLE_1,
                1,
                context,
                true,
                context.leftBone);

        AdditiveVfx.obtainLooping(
                AdditiveVfx.CRAB_BOSS_MUZZLE_1,
                1,
                context,
                true,
                context.rightBone);

        context.onStateChanged();
    }

    @Override
    public void addChild(Task nextState) {
        context.playAnimation(Anim.SEQUENCE_START, false, 1);

        // The anticipation effect is attached to the head bone for the whole sequence.
        AdditiveVfx.obtainLooping(
                AdditiveVfx.CRAB_BOSS_ANTICIPATION,
                4,
                context,
                true,
                context.octopusHeadBone);

        finished = false;
        // Cleared on entry, so execute() does nothing until a new formation is assigned.
        context.formation2 = null;
    }

    @Override
    public boolean hasChild(Task nextState) {
        return finished;
    }

    @Override
    public void reset() {
        // The disposing flag blocks re-entry if super.reset() calls back into reset().
        if(!disposing) {
            disposing = true;
            super.reset();
            disposing = false;
        }
    }

}
