/*
 * Runs one eagle attack run as a state of its owner. addChild readies the owner: gravity off, flag
 * set, target speed from chainDiveSpeed, storm zone switched, and ATTACK_INTRO played once. Status
 * ATTACK_INTRO moves to looping FLY. While a path exists, execute requests attackAnim, and status
 * attackAnim switches to looping idleAnim and starts the fly loop. hasChild ends the state once
 * wasHit is set.
 */
package app.game.player.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;

public class EagleAttackState extends BossState {
    public EagleAttackState(EagleBoss boss) {
        super(205, boss);
        this.attackAnim = Ids.EagleAnim.ATTACK;
        this.idleAnim = Ids.EagleAnim.ATTACK_LOOP;
        this.restAnim = Ids.EagleAnim.REST;
    }

    @Override
    public void setStatus(int status) {
        if (status == Ids.EagleAnim.ATTACK_INTRO) {
            changeAnim(Ids.EagleAnim.FLY, false, -1);
            return;
        }
        if (status == this.attackAnim) {
            changeAnim(this.idleAnim, false, -1);
            owner.startFlyLoop();
        }
    }

    @Override
    public void addChild(Task child) {
        owner.switchStormZone(state);
        owner.targetSpeed = owner.chainDiveSpeed;
        wasHit = false;
        owner.setFlag(true);
        owner.setGravityEnabled(false);
        changeAnim(Ids.EagleAnim.ATTACK_INTRO, false, 1);
    }

    @Override
    public boolean hasChild(Task child) {
        // Whenever the child's state is an attack animation, the target is cleared and the fly
        // loop stopped, even while wasHit is still false.
        if (wasHit || owner.isAttackAnimation(child.state)) {
            owner.clearTarget();
            owner.stopFlyLoop();
        }
        return wasHit;
    }

    @Override
    public void execute() {
        // attackComplete is reset as it is read, so one completion is handled only once.
        if (owner.attackComplete) {
            wasHit = true;
            owner.attackComplete = false;
            owner.clearTarget();
        }
        if (owner.path != null) {
            // The owner follows the path only while idleAnim plays. Until then, attackAnim is
            // requested.
            if (owner.skeleton2.originX == this.idleAnim) {
                owner.advanceMovement();
            } else {
                changeAnim(this.attackAnim, false, 1);
            }
        }
        owner.faceDirection();
    }

    @Override
    public void update(PooledActor child) {

    }

    @Override
    public void handleEvent(int id, float at, String eventName) {
    }
}
