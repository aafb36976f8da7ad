package app.game.player.action;

import app.enemy.state.Task;
import game.assets.Ids;
import game.core.Actor2;

public class EagleAttackState extends BossState {
    public EagleAttackState(EagleBoss boss) {
        super(205, boss);
        // These ids are kept in fields so execute can check whether the looping idle animation is
        // playing.
        this.attackAnim = Ids.EagleAnim.ATTACK;
        this.idleAnim = Ids.EagleAnim.ATTACK_LOOP;
        this.restAnim = Ids.EagleAnim.REST;
    }

    @Override
    public void setStatus(int status) {
        // The sequence is ATTACK_INTRO, then looping FLY, then attackAnim once a path exists, then
        // the looping idleAnim with the fly loop running.
        if (status == Ids.EagleAnim.ATTACK_INTRO) {
            changeAnim(Ids.EagleAnim.FLY, false, -1);
            return;
        }
        if (status == this.attackAnim) {
            changeAnim(this.idleAnim, false, -1);
            boss.startFlyLoop();
        }
    }

    @Override
    public void addChild(Task child) {
        boss.switchStormZone(stormZone);
        boss.targetSpeed = boss.chainDiveSpeed;
        wasHit = false;
        boss.setFlag(true);
        boss.setGravityEnabled(false);
        changeAnim(Ids.EagleAnim.ATTACK_INTRO, false, 1);
    }

    @Override
    public boolean hasChild(Task child) {
        // The target is cleared and the fly loop stopped on finishing or on an attack animation of
        // the child, but only wasHit ends the state.
        if (wasHit || boss.isAttackAnimation(child.state)) {
            boss.clearTarget();
            boss.stopFlyLoop();
        }
        return wasHit;
    }

    @Override
    public void execute() {
        if (boss.attackComplete) {
            wasHit = true;
            // The flag is consumed so that one completion ends the state only once.
            boss.attackComplete = false;
            boss.clearTarget();
        }
        if (boss.path != null) {
            // The boss follows the path only while idleAnim plays. Until then, attackAnim is
            // requested.
            if (boss.skeleton2.originX == this.idleAnim) {
                boss.followPath();
            } else {
                changeAnim(this.attackAnim, false, 1);
            }
        }
        boss.faceDirection();
    }

    @Override
    public void update(Actor2 child) {

    }

    @Override
    public void handleEvent(int id, float at, String eventName) {
    }
}
