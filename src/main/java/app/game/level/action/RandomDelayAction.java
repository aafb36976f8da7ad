/*
 * Ground-strike state. Entering clears finished, plays the start animation, rolls randomIndex and
 * stops delayTimer. When the start finishes, the loop plays with randomIndex * 3 as its third
 * argument and the 0.85 timer restarts. The loop is then followed by the end, and any other id
 * sets finished. execute calls run whenever the timer reports expired. run strikes a random x
 * inside a band of the camera view, at the paint rect's y.
 */
package app.game.level.action;

import app.camera.CameraManager;
import app.core.AnalyticsTracker;
import app.enemy.state.Task;
import game.assets.Ids.Anim;
import game.core.ArrayPool;
import game.core.PooledActor;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;

/**
 * Each time the delay timer expires, attacks a random point in a band of
 * the camera view whose start is picked from a set of width fractions.
 */
public class RandomDelayAction extends CrabStateBase {
    public boolean finished;
    public boolean disposing = false;
    public Timer delayTimer;
    public Vec3 offset;
    public ArrayPool<Float> delays;

    public RandomDelayAction(GiantCrab context) {
        super(707, context);
        delayTimer = new Timer(0.85f);
        offset = new Vec3();
        final Float[] difficulty = new Float[] { 0.1f, 0.3f, 0.5f, 0.7f };
        // delays holds four start fractions of the view width, and pickDelay takes one of them
        // from this pool.
        delays = new ArrayPool<Float>(difficulty);
    }

    @Override
    public void update(PooledActor hero) {}

    @Override
    public void setStatus(int status) {
        if(status == Anim.DELAY_START) {
            crab.playAnimation(Anim.DELAY_LOOP, false, crab.randomIndex * 3);
            delayTimer.restart();
        }else if(status == Anim.DELAY_LOOP)
            crab.playAnimation(Anim.DELAY_END, false, 1);
        else
            finished = true;
    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {}

    @Override
    public void addChild(Task nextState) {
        finished = false;
        crab.playAnimation(Anim.DELAY_START, false, 1);
        crab.randomIndex = crab.randomSpawnIndex();
        delayTimer.stop();
    }

    @Override
    public boolean hasChild(Task nextState) {
        return finished;
    }

    @Override
    public void execute() {
        if(delayTimer.isExpired())
            run();
    }

    @Override
    public void reset() {
        // delayTimer and offset are set to null here, so execute and run must not be called after
        // reset.
        if(!disposing) {
            disposing = true;
            if(delayTimer != null)
                delayTimer.clearBusy();
            delayTimer = null;
            if(offset != null)
                offset.release();
            offset = null;
            super.reset();
            disposing = false;
        }
    }

    public final float pickDelay() {
        return delays.take();
    }

    public final void run() {
        // The band starts at viewLeft plus the view width times the picked fraction, truncated to
        // int, and spans a fifth of the width. For example, left 0, width 1000 and fraction 0.3
        // give an x between 300 and 500.
        int xOrigin = (int) (CameraManager.getViewLeft()
                + CameraManager.getViewWidth()
                * pickDelay());

        float x = AnalyticsTracker.randomBetween(
                xOrigin,
                xOrigin + (int)(CameraManager.getViewWidth() * 0.2f));

        float y = MapManager.paintRect.getY();

        offset.setXY(x, y);
        crab.onAttackTarget(offset);
    }
}
