/*
 * Drives a dash attack. addChild either starts the dash at once or, after a play-zone change,
 * hovers the owner until it enters a scaled view rect. setStatus chains the prep, looping go and
 * end animations, and owner.attackComplete switches to a closing idle whose end sets wasHit, which
 * hasChild returns.
 */
package app.game.player.action;

import app.enemy.state.Task;
import app.camera.CameraManager;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ScaledRect;

public class DashAction extends BossState {
    /**
     * Set once the attack completes, so the closing IDLE animation does not re-run the hover and
     * re-trigger the dash in execute.
     */
    public boolean released;
    public ScaledRect dashTimer;

    public DashAction(EagleBoss boss) {
        super(204, boss);
        startAnim = Ids.Anim.DASH_PREP;
        loopAnim = Ids.Anim.DASH_GO;
        endAnim = Ids.Anim.DASH_END;
        dashTimer = new ScaledRect();
    }

    @Override
    public void setStatus(int status) {
        if (status == startAnim) {
            changeAnim(loopAnim, false,-1);
            owner.switchStormZone(state);
        } else if (status == loopAnim) {
            changeAnim(Ids.Anim.DASH_END, false,1);
            // Gravity, turned off while hovering in addChild, is restored once the loop ends.
            owner.setGravityEnabled(true);
        } else if (status == Ids.Anim.IDLE) {
            wasHit = true;
        }
    }

    @Override
    public void handleEvent(int eventId, float eventValue, String data) { }

    @Override
    public void addChild(Task task) {
        // After the play zone changes, the owner hovers without gravity and waits to enter the view
        // rect; otherwise the dash starts at once.
        if (owner.playZoneChanged) {
            changeAnim(Ids.Anim.IDLE, true,-1);
            owner.setGravityEnabled(false);
            owner.position.y = CameraManager.getViewTop() + CameraManager.getViewHeight() * 0.4f;
            CameraManager.applyView(dashTimer);
            // The owner entering this scaled view rect starts the dash in execute.
            dashTimer.setScale(0.8f, 1f);
        } else {
            changeAnim(startAnim, false,1);
        }
        wasHit = false;
        released = false;
    }

    @Override
    public boolean hasChild(Task task) {
        // An attack animation in task.state activates owner.interruptAttackSwitch each time this
        // is polled.
        if (owner.isAttackAnimation(task.state)) {
            owner.interruptAttackSwitch.activate4();
        }
        return wasHit;
    }

    @Override
    public void update(PooledActor parent) { }

    @Override
    public void execute() {

        if (owner.playZoneChanged && owner.skeleton2.originX == Ids.Anim.IDLE && !released) {
            owner.advanceFlight();
            if (owner.containsPoint(dashTimer) && owner.skeleton2.originX == Ids.Anim.IDLE) {
                changeAnim(startAnim, false,1);
            }
        }

        // attackComplete is consumed here; the IDLE animation then plays three times and ends in
        // setStatus, which sets wasHit.
        if (owner.attackComplete) {
            changeAnim(Ids.Anim.IDLE, false,3);
            owner.attackComplete = false;
            released = true;
        }
    }
}
