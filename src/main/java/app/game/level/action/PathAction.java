/*
 * Two-claw attack state. Entering plays the path start animation, rolls randomIndex and clears
 * reached. setStatus chains the start, loop and end animations and sets reached on any other id.
 * hasChild returns reached. Every animation event sends both claw positions to onAttackTarget,
 * left then right, through one reused waypoint vector.
 */
package app.game.level.action;

import app.enemy.state.Task;
import e.c.a.e_2;
import game.assets.Ids.Anim;
import game.core.PooledActor;
import game.core.Vec3;

/**
 * Claw attack that targets the positions of both claws on each animation event.
 */
public class PathAction extends CrabStateBase {
    public boolean reached;
    public boolean disposing = false;
    public Vec3 waypoint;

    public PathAction(GiantCrab context) {
        super(714, context);
        waypoint = new Vec3();
    }

    @Override
    public void update(PooledActor hero) {}

    @Override
    public void setStatus(int status) {
        if(status == Anim.PATH_START)
            crab.playAnimation(Anim.PATH_LOOP, false, crab.randomIndex);
        else if(status == Anim.PATH_LOOP)
            crab.playAnimation(Anim.PATH_END, false, 1);
        else
            reached = true;
    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {
        e_2 bone = crab.leftBone;
        // waypoint gets overwritten between the two calls, first with the left bone's n() and o(),
        // then with the right bone's values.
        waypoint.setXY(bone.n(), bone.o());
        crab.onAttackTarget(waypoint);

        bone = crab.rightBone;
        waypoint.setXY(bone.n(), bone.o());
        crab.onAttackTarget(waypoint);
    }

    @Override
    public void addChild(Task nextState) {
        crab.playAnimation(Anim.PATH_START, false, 1);
        crab.randomIndex = crab.randomSpawnIndex();
        reached = false;
    }

    @Override
    public boolean hasChild(Task nextState) {
        return reached;
    }

    @Override
    public void execute() {}

    @Override
    public void reset() {
        // disposing blocks a nested reset. waypoint is released and set to null before the base
        // reset, so handleEvent must not run after reset.
        if(!disposing) {
            disposing = true;
            if(waypoint != null)
                waypoint.release();
            waypoint = null;
            super.reset();
            disposing = false;
        }
    }
}
