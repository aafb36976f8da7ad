/*
 * Runs the stunned state: gravity is off, a swim loop plays, and the owner descends toward
 * particles.y after event 11. Either the stun timer's expiry plays SWIM_END, or
 * owner.finishRequested plays SWIM_RESET with gravity restored, and the end of either animation
 * clears owner.stunned. hasChild always returns true.
 */
package app.game.player.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.Timer;

public class SwimAction extends BossState {
    public int speedSign;
    /**
     * Length taken from owner.stunnedTime once at construction; addChild restarts it.
     */
    public Timer timer;

    public SwimAction( EagleBoss owner) {
        super(209, owner);
        timer = new Timer(owner.stunnedTime);
    }

    @Override
    public void setStatus(int status) {
        if (status == Ids.Anim.SWIM_START) {
            changeAnim(Ids.Anim.SWIM_LOOP, false,-1);
        } else if (status == Ids.Anim.SWIM_RESET) {
            owner.stunned = false;
        } else if (status == Ids.Anim.SWIM_END) {
            owner.stunned = false;
        }
    }

    @Override
    public void handleEvent(int eventId, float eventValue, String data) {
        if (eventId == 11) {
            // Until event 11, speedSign stays 0 and the owner does not move vertically.
            speedSign = -1;
        }
    }

    @Override
    public void addChild(Task task) {
        changeAnim(Ids.Anim.SWIM_START, false,1);
        owner.setGravityEnabled(false);
        owner.setFlag(false);
        timer.restart();
        speedSign = 0;
    }

    @Override
    public boolean hasChild(Task task) {
        return true;
    }

    @Override
    public void update(PooledActor actor) { }

    @Override
    public void execute() {
        // While the timer stays expired, SWIM_END is requested on every execute.
        if(timer.isExpired()) changeAnim(Ids.Anim.SWIM_END, false,1);

        if (owner.finishRequested) {
            finish();
        }

        // Movement stops once y reaches particles.y; with speedSign -1 each step lowers y by
        // stunnedToFlySpeed.
        if (owner.position.y > owner.particles.y) {
            owner.position.y += owner.stunnedToFlySpeed * speedSign;
        }
    }

    public void finish() {
        changeAnim(Ids.Anim.SWIM_RESET, false,1);
        owner.finishRequested=false;
        owner.setGravityEnabled(true);
        timer.stop();
    }
}
