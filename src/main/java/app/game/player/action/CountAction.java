/*
 * Repeats a count-start animation with idle pauses until progress reaches
 * owner.spreadFireAttackLoop, firing a spread shot with a muzzle effect at animation event 10 and
 * raising the owner's y by 5 each execute while IDLE plays; hasChild returns wasHit to report the
 * end.
 */
package app.game.player.action;

import app.enemy.state.Task;
import game.assets.AdditiveVfx;
import game.assets.Ids;
import game.core.PooledActor;

public class CountAction extends BossState {
    /**
     * Number of COUNT_START plays so far; addChild sets it to 1 for the first play.
     */
    public  float progress;


    public CountAction(EagleBoss boss) {
        super(214, boss);
    }

    @Override
    public void setStatus(int status) {
        if (status == Ids.Anim.COUNT_START) {
            // With spreadFireAttackLoop 3, COUNT_START plays three times (progress 1, 2, 3) before
            // this sets wasHit.
            if (progress >= owner.spreadFireAttackLoop) {
                wasHit = true;
            } else {
                changeAnim(Ids.Anim.IDLE, false,1);
            }

        } else if (status == Ids.Anim.IDLE) {
            changeAnim(Ids.Anim.COUNT_START, false,1);
            progress+=1;
        }
    }

    @Override
    public void handleEvent(int eventId, float eventValue, String data) {
        if (eventId == 10) {
            AdditiveVfx.obtainScaled(AdditiveVfx.EAGLE_FIRE_BALL_MUZZLE, 1, (owner.baseWidth == -1),owner, true,owner.fireAnchor);

            owner.fireSpread();
        }
    }

    @Override
    public void addChild(Task task) {
        progress=0;
        changeAnim(Ids.Anim.COUNT_START, false,1);
        progress +=1;
        wasHit = false;
    }

    @Override
    public boolean hasChild(Task task) {
        return wasHit;
    }

    @Override
    public void execute() {
        if(owner.skeleton2.originX==Ids.Anim.IDLE)owner.position.y+=5;
    }

    @Override
    public void update(PooledActor parent) {
    }

}
