/*
 * Claw attack state. Entering plays the trail start animation, clears finished and rolls
 * randomIndex. setStatus chains start to loop to end, passing randomIndex for the loop, and sets
 * finished on any other id, which hasChild reports. Each animation event spawns a muzzle effect on
 * one claw and sends that claw's point to onAttackTarget.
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
public class TrailAction extends CrabStateBase {
    public boolean finished;
    public boolean disposing = false;
    public final Vec3 trailPoint;


    public TrailAction(GiantCrab crab) {
        super(708, crab);
        trailPoint = new Vec3();
    }

    @Override
    public void update(PooledActor hero) {

    }

    @Override
    public void setStatus(int status) {
        if(status == Anim.TRAIL_START)
            crab.playAnimation(Anim.TRAIL_LOOP, false, crab.randomIndex);
        else if(status == Anim.TRAIL_LOOP)
            crab.playAnimation(Anim.TRAIL_END, false, 1);
        else
            finished = true;
    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {
        // Event id 10 picks the left claw bone and any other id picks the right one.
        e_2 bone = eventId == 10 ? crab.leftBone :
                crab.rightBone;

        AdditiveVfx.obtainLooping(
                AdditiveVfx.CRAB_BOSS_MUZZLE,
                1,
                crab,
                true,
                bone);

        // trailPoint is final and reused, so every event hands onAttackTarget the same vector
        // filled with the chosen bone's n() and o().
        trailPoint.setXY(bone.n(), bone.o());
        crab.onAttackTarget(trailPoint);
    }

    @Override
    public void addChild(Task nextState) {
        crab.playAnimation(Anim.TRAIL_START, false, 1);
        finished = false;
        crab.randomIndex = crab.randomSpawnIndex();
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
        // disposing keeps a nested reset call from entering the base reset again.
        if(!disposing) {
            disposing = true;
            super.reset();
            disposing = false;
        }
    }

}
