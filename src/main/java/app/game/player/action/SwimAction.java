package app.game.player.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.Actor2;
import game.core.Timer;

public class SwimAction extends BossState {
    public int speedSign;
    public Timer timer;

    public SwimAction( EagleBoss boss) {
        super(209, boss);
        // Duration is fixed at construction from stunnedTime; addChild restarts it.
        timer = new Timer(boss.stunnedTime);
    }

    @Override
    public void setStatus(int status) {
        if (status == Ids.Anim.SWIM_START) {
            changeAnim(Ids.Anim.SWIM_LOOP, false,-1);
        } else if (status == Ids.Anim.SWIM_RESET) {
            boss.actionDone=false;
        } else if (status == Ids.Anim.SWIM_END) {
            boss.actionDone=false;
        }
    }

    @Override
    public void handleEvent(int eventId, float eventValue, String data) {
        if (eventId == 11) {
            // Until event 11, speedSign stays 0 and the boss does not move vertically.
            speedSign = -1;
        }
    }

    @Override
    public void addChild(Task task) {
        changeAnim(Ids.Anim.SWIM_START, false,1);
        boss.setGravityEnabled(false);
        boss.setFlag(false);
        timer.restart();
        speedSign = 0;
    }

    @Override
    public boolean hasChild(Task task) {
        // Always true, unlike the attack states that return wasHit.
        return true;
    }

    @Override
    public void update(Actor2 actor) { }

    @Override
    public void execute() {
        if(timer.isExpired()) changeAnim(Ids.Anim.SWIM_END, false,1);

        if (boss.finishRequested) {
            // finish clears finishRequested, so it runs once per request.
            finish();
        }

        if (boss.position.y > boss.particles.y) {
            // Moves only while y is above particles.y.
            boss.position.y += boss.stunnedToFlySpeed * speedSign;
        }
    }

    public void finish() {
        changeAnim(Ids.Anim.SWIM_RESET, false,1);
        boss.finishRequested=false;
        boss.setGravityEnabled(true);
        timer.stop();
    }
}
