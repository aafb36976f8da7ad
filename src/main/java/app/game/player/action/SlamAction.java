/*
 * Phase 1 offsets rotation by 30, with the sign chosen by the hero's side, and eases x toward the
 * hero x saved at event 49. The IDLE animation's end starts phase 2, where SLAM_START holds still,
 * SLAM_FALL drops at stompSpeed, and SLAM_LAND below particles.y either finishes or returns to
 * phase 1. update records a landing from a typeId 11 contact, and hitDamage stays at stompDamage
 * until hasChild restores it.
 */
package app.game.player.action;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.GeometryUtils;

/**
 * Alternates phase 1, turning and tracking the hero, with phase 2, falling and landing. It ends
 * with wasHit after a landing, or leaves the owner stunned after three falls without one.
 */
public class SlamAction extends BossState {

    /**
     * Acts as a 0/1 gate on falling: 0 during SLAM_START and after the land step, 1 through
     * SLAM_FALL, when y moves by previousPosition.y each execute.
     */
    public float timer;
    public boolean sawTrigger;
    public float savedX;
    public boolean hasSavedX;
    public int phase;
    /**
     * Rotation target for phase 1, not a y coordinate.
     */
    public float targetY;
    public int bounces;
    public boolean landed;

    public SlamAction(EagleBoss boss) {
        super(207, boss);
    }

    @Override
    public void setStatus(int status) {
        if (status == Ids.Anim.SLAM_START) {
            changeAnim(Ids.Anim.SLAM_FALL, false,-1);
            timer = 1;
        } else if (status == Ids.Anim.IDLE){
            enterPhase(2);
        }
    }

    @Override
    public void handleEvent(int eventId, float eventValue, String data) {
        if (eventId == 11) {
            sawTrigger = true;
        } else if (eventId == 49) {
            savedX = GameplayScreen.hero.position.x;
            hasSavedX = true;
        }
    }

    @Override
    public void addChild(Task task) {
        wasHit = false;
        enterPhase(1);
        owner.setFlag(true);
        landed = false;
        bounces = 0;
        owner.hitDamage =  owner.stompDamage;
    }

    @Override
    public boolean hasChild(Task task) {
        if (wasHit || owner.isAttackAnimation(task.state)) {
            owner.restoreDamage();
        }
        return wasHit;
    }

    @Override
    public void update(PooledActor parent) {
        if (parent.typeId== 11&&owner.skeleton2.originX==Ids.Anim.SLAM_FALL){
            landed=true;
        }
    }

    @Override
    public void execute() {
        if (phase == 1) {
            updateRise();
        } else {
            updateFall();
        }
    }

    public final void enterPhase(int p) {
        if (p == 1) {
            phase = 1;
            changeAnim(Ids.Anim.IDLE, true,1);
            hasSavedX = false;
            targetY = GameplayScreen.hero.position.x > owner.position.x ? owner.rotation - 30 : owner.rotation + 30;
        } else {
            phase = 2;
            changeAnim(Ids.Anim.SLAM_START, false,1);
            timer = 0;
            // previousPosition.y holds the fall step, applied per execute while timer is 1.
            owner.previousPosition.y = owner.stompSpeed;
            sawTrigger = false;
            // Counted per fall: the third fall has bounces 3, so without a landing by then it
            // stuns instead of playing SLAM_LAND.
            bounces++;
        }
    }



    public final void updateFall() {
        owner.rotation = GeometryUtils.lerpAngle(owner.rotation,owner.targetRotation, 0.1f);

        if (owner.skeleton2.originX == Ids.Anim.SLAM_FALL) {
            EnemyMovement.findFloorBelow(owner);
        }

        if (owner.visible2) {
            if (timer == 1) {
                timer = 0;
                if (bounces >= 3&& !landed) {
                    owner.stunned = true; // IsStunned: Stun
                } else {
                    changeAnim(Ids.Anim.SLAM_LAND, false,1);
                }
            }
        }

        if (sawTrigger) {
            // After event 11 the fall gives way to easing y toward 100 below particles.y, closing
            // 10% of the gap per execute.
            owner.position.y = GeometryUtils.lerp(owner.position.y, (owner.particles.y-100), 0.1f);
        } else {
            owner.position.y += owner.previousPosition.y * timer;
        }

        if (owner.position.y < owner.particles.y && owner.skeleton2.originX == Ids.Anim.SLAM_LAND) {
            if(landed){
                wasHit = true;
            }else {
                enterPhase(1);
            }
        }
        // visible2 is cleared every execute, so only a value set again before the next one can
        // trigger the land step.
        owner.visible2 = false;
    }

    public final void updateRise() {
        owner.rotation = GeometryUtils.lerpAngle(owner.rotation, targetY, 0.5f);
        if (hasSavedX) {
            owner.position.x = GeometryUtils.lerp(owner.position.x, savedX, 0.1f);
        }
    }
}
