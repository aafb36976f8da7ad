/*
 * Claw attack state. Entering plays the drag start animation, rolls randomIndex and clears
 * finished. setStatus chains start to loop to end, passing randomIndex where other calls pass 1,
 * and sets finished on any other id. hasChild reports that flag. Each animation event spawns a
 * muzzle effect on one claw bone and sends that bone's point to onAttackTarget through the shared
 * path vector.
 */
package app.game.level.action;

import app.enemy.state.Task;
import e.c.a.e_2;
import game.assets.AdditiveVfx;
import game.assets.Ids.Anim;
import game.core.PooledActor;
import game.core.Vec3;

/**
 * Claw attack: each animation event fires a muzzle effect from one claw
 * and attacks at that claw's position.
 */
public class DragAction extends CrabStateBase {
    public boolean finished;
    public boolean disposing = false;
    public Vec3 path;

    public DragAction(GiantCrab crab) {
        super(706, crab);
        path = new Vec3();
    }

    @Override
    public void update(PooledActor hero) {

    }

    @Override
    public void setStatus(int status) {
        if(status == Anim.DRAG_START)
            crab.playAnimation(Anim.DRAG_LOOP, false, crab.randomIndex);
        else if(status == Anim.DRAG_LOOP)
            crab.playAnimation(Anim.DRAG_END, false, 1);
        else
            finished = true;
    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {
        // Event id 10 selects the left claw bone and every other id selects the right one.
        e_2 bone = eventId == 10 ? crab.leftBone :
                crab.rightBone;

        AdditiveVfx.obtainLooping(
                AdditiveVfx.CRAB_BOSS_MUZZLE,
                1,
                crab,
                true,
                bone);

        // The bone's n() and o() values become the vector's x and y. The same path object is
        // handed to onAttackTarget on every event.
        path.setXY(bone.n(), bone.o());
        crab.onAttackTarget(path);
    }

    @Override
    public void addChild(Task nextState) {
        crab.playAnimation(Anim.DRAG_START, false, 1);
        crab.randomIndex = crab.randomSpawnIndex();
        finished = false;
    }

    @Override
    public boolean hasChild(Task nextState) {
        return finished;
    }

    @Override
    public void execute() {

    }

    @Override
    public void reset() {
        // disposing stops a nested reset call from running this body twice. path is released and
        // set to null before the base reset, so handleEvent must not run after reset.
        if(!disposing) {
            disposing = true;
            if(path != null)
                path.release();
            path = null;
            super.reset();
            disposing = false;
        }
    }

}
