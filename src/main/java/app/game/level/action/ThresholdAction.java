/*
 * Walk-to-center state. Entering clears reached, picks the walk direction from which side of the
 * camera center the crab is on, and stores the signed per-tick step in previousPosition.x. Each
 * execute adds that step and sets reached once the crab is within one step of the center, which
 * hasChild reports.
 */
package app.game.level.action;

import app.camera.CameraManager;
import app.enemy.state.Task;
import game.assets.Ids.Anim;
import game.core.PooledActor;

/**
 * The crab walks horizontally until it reaches
 * the center of the camera view.
 */
public class ThresholdAction extends CrabStateBase {
    public boolean disposing = false;
    public boolean reached;

    public ThresholdAction(GiantCrab context) {
        super(704, context);
    }

    @Override
    public void update(PooledActor hero) {}

    @Override
    public void setStatus(int status) {}

    @Override
    public void handleEvent(int eventId, float time, String eventName) {}

    @Override
    public void addChild(Task nextState) {
        reached = false;
        if(crab.position.x < CameraManager.getCenterX()) {
            crab.playAnimation(Anim.WALK_RIGHT, false, -1);
            crab.previousPosition.x = crab.currentSpeed;
        }
        else {
            crab.playAnimation(Anim.WALK_LEFT, false, -1);
            crab.previousPosition.x = -crab.currentSpeed;
        }
    }

    @Override
    public boolean hasChild(Task nextState) {
        return reached;
    }

    @Override
    public void execute() {
        crab.position.x += crab.previousPosition.x;
        // A one-step tolerance means the crab need not land exactly on center. For example, at
        // speed 4 starting 10 left of center, the gap is 2 after two steps and reached is set.
        if(Math.abs(crab.position.x - CameraManager.getCenterX()) <= crab.currentSpeed)
            reached = true;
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
