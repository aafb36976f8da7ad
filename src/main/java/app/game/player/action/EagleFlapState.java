/*
 * Two-shot flap attack. addChild plays FLAP once with flapTimer stopped, and event 10 restarts the
 * timer. On the first expiry execute fires a ground projectile; on the second it fires a fruit
 * bomb and stops the timer. The state ends when FLY reports.
 */
package app.game.player.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.Timer;

public class EagleFlapState extends BossState {
    /**
     * Period 0.1. hitCount counts expiries and picks which shot fires.
     */
    public Timer flapTimer = new Timer(0.1f);
    public int hitCount;

    public EagleFlapState(EagleBoss boss) {
        super(217, boss);
    }

    @Override
    public void setStatus(int status) {
        // The end of FLAP switches to FLY, using owner.idleAfterBombAttack as its loop count. The
        // end of FLY then finishes the state through hasChild.
        if (status == Ids.EagleAnim.FLAP) {
            changeAnim(Ids.EagleAnim.FLY, false, owner.idleAfterBombAttack);
            return;
        }
        if (status == Ids.EagleAnim.FLY) {
            wasHit = true;
        }
    }

    @Override
    public void handleEvent(int id, float at, String eventName) {
        if (id == 10) {
            flapTimer.restart();
        }
    }

    @Override
    public void addChild(Task child) {
        changeAnim(Ids.EagleAnim.FLAP, false, 1);
        wasHit = false;
        // With the timer stopped here, nothing fires until event 10 arrives.
        flapTimer.stop();
        hitCount = 0;
    }

    @Override
    public boolean hasChild(Task child) {
        return wasHit;
    }

    @Override
    public void execute() {
        if (flapTimer.isExpired()) {
            int i = hitCount;
            if (i == 0) {
                owner.fireGroundProjectile();
            } else if (i == 1) {
                owner.fireFruitBomb();
                flapTimer.stop();
            }
            hitCount++;
        }
    }

    @Override
    public void update(PooledActor child) {

    }
}
