/*
 * Keeps the owner's fire anchor aligned under the hero while the loop animation plays, and
 * launches a ground wave with a muzzle effect on every animation event. The looping anticipation
 * effect lives from the loop's start to its end and is hidden early if the action ends or an
 * attack animation interrupts it.
 */
package app.game.player.action;

import app.enemy.state.Task;
import game.assets.AdditiveVfx;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.GeometryUtils;
import app.gameplay.GameplayScreen;

/**
 * Runs start, loop and end animations in a cycle until count reaches owner.groundFireAttackLoop,
 * then sets wasHit to report completion.
 */
public class SpinAction extends BossState {
    public AdditiveVfx effect;
    public int count;

    public SpinAction(EagleBoss boss) {
        super(212, boss);
        startAnim = Ids.Anim.SPIN_START;
        loopAnim = Ids.Anim.SPIN_LOOP;
        endAnim = Ids.Anim.SPIN_END;
    }

    @Override
    public void setStatus(int status) {
        if (status == startAnim) {
            // The loop's repeat count comes from owner.targetLoop rather than a fixed value.
            changeAnim(loopAnim, false,owner.targetLoop);

            effect= AdditiveVfx.obtainLooping(AdditiveVfx.EAGLE_FIRE_ANTICIPATION, -1,owner, true,owner.fireAnchor);

        } else if (status == loopAnim) {
            changeAnim(endAnim, false,1);
            if(effect!=null)
                effect.setHidden(true);
        } else if (status == endAnim) {
            // count starts at 1, so with groundFireAttackLoop 2 the cycle plays twice before
            // completion.
            if (count>=owner.groundFireAttackLoop) {
                wasHit = true;
            } else {
                changeAnim(startAnim, false,1);
                count++;
            }
        }
    }

    @Override
    public void handleEvent(int eventId, float eventValue, String data) {
        // Runs for every eventId, not a specific one.
        AdditiveVfx.obtainOffset(AdditiveVfx.EAGLE_FIRE_BALL_MUZZLE, false,1, 90, 1,owner, false,owner.fireAnchor);
        owner.fireGroundWave();
    }

    @Override
    public void addChild(Task task) {
        float distance = Math.abs(owner.fireAnchor.getX()-owner.bodyAnchor.getX());
        changeAnim(startAnim, false,1);
        count=1;
        wasHit = false;
    }

    @Override
    public boolean hasChild(Task task) {
        if (wasHit || owner.isAttackAnimation(task.state)) {
            if(effect!=null)
                effect.setHidden(true);
        }
        return wasHit;
    }

    @Override
    public void execute() {
        if (owner.skeleton2.originX==loopAnim){
            alignToGround();
        }
    }

    @Override
    public void update(PooledActor parent) { }

    public final void alignToGround() {
        float offset=owner.fireAnchor.getX()-owner.bodyAnchor.getX();
        // Eases 5% of the gap per execute toward hero x minus the anchor offset; with offset 40
        // and hero x 500 the target is 460.
        owner.position.x = GeometryUtils.lerp(owner.position.x, GameplayScreen.hero.position.x-offset, 0.05f);
    }
}
