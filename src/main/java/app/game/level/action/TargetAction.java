/*
 * Vacuum attack run in two phases. Entering clears suckMode, plays attackStart, restarts the
 * vacuumTime timer and reloads belongsTo's properties. Completing the start loops the hold with a
 * blowing or sucking effect on bone2. Completing the hold hides the effect, resets the hero
 * joystick and plays attackEnd. Other ids call aim, which reruns the cycle in suck mode. During
 * the hold, steer writes a pull vector into the hero joystick each tick. In suck mode, update
 * sends message 600 to the hero.
 */
package app.game.level.action;

import app.enemy.state.EnemyMovement;
import app.enemy.state.Task;
import app.gameplay.GameplayScreen;
import e.c.a.e_2;
import game.assets.Vfx;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.Timer;
import game.core.Vec3;

public class TargetAction extends CrabStateBase {
    public Timer timer;
    public boolean suckMode;
    public boolean disposing = false;

    public Vec3 pull;

    public Vfx vfx;

    public final float phaseDuration;

    public float lastElapsed;

    public e_2 bone;

    public TargetAction(GiantCrab crab) {
        super(716, crab);
        timer = new Timer(crab.vacuumTime);
        // Each phase lasts a third of vacuumTime. For example, 3.0 gives 1.0, so suck mode sets
        // the effect scale at elapsed 1.0 and blow mode zeroes it at 0.5.
        phaseDuration = crab.vacuumTime / 3f;
        pull = new Vec3();
        bone = crab.skeleton2.hud.skeleton.findBone("bone2");
    }

    @Override
    public void update(PooledActor hero) {
        if(hero.typeId == 11) {
            if(suckMode)
                hero.onMessage(600, crab);
        }
    }

    @Override
    public void execute() {
        // Nothing happens outside attackHold. fire is limited to blow mode after the timer
        // expires, while steer runs in both modes.
        if(crab.skeleton2.originX == crab.attackHold) {
            if(timer.isExpired() && !suckMode)
                fire();
            steer();
        }
    }

    @Override
    public void reset() {
        if(!disposing) {
            disposing = true;
            if(timer!=null) {
                timer.clearBusy();
            }
            timer = null;
            if(pull != null) {
                pull.release();
            }
            pull = null;
            if(vfx != null)
                vfx.validate();
            vfx = null;
            bone = null;
            super.reset();
            disposing = false;
        }
    }

    @Override
    public void setStatus(int status) {
        if(status == crab.attackStart) {
            crab.playAnimation(crab.attackHold, true, -1);
            vfx = suckMode ?
                    Vfx.spawnOnSourceCenter(Vfx.crabBossSucking, bone, true, -1, crab) :
                    Vfx.spawnOnSourceCenter(Vfx.crabBossBlowing, bone, true, -1, crab);
        }
        else if(status == crab.attackHold) {
            track();
            crab.playAnimation(crab.attackEnd, true, 1);
        } else if(status == crab.attackEnd) {
            // In suck mode the timer stops and no animation is queued here. In blow mode idle
            // plays, and its completion falls to the else branch and calls aim.
            if(suckMode)
                timer.stop();
            else
                crab.playAnimation(crab.idleAnimation, true, 1);
        }
        else
            aim();
    }

    @Override
    public void handleEvent(int eventId, float time, String eventName) {}

    @Override
    public void addChild(Task nextState) {
        suckMode = false;
        crab.playAnimation(crab.attackStart, true, 1);
        timer.restart();
        crab.belongsTo.reloadProperties();
    }

    @Override
    public boolean hasChild(Task nextState) {
        // hasChild always reports done, and each call also hides the effect and resets the
        // joystick through track.
        track();
        return true;
    }

    public final void aim() {
        crab.playAnimation(crab.attackStart, true, 1);
        timer.restart();
        suckMode = true;
    }

    public final void fire() {
        crab.onEvent(1, 0.0f, "");
    }

    public final void track() {
        if(vfx != null)
            vfx.setHidden(true);
        GameplayScreen.hero.joystick.reset();
    }

    public final void steer() {
        GameplayScreen.hero.setDamageTimes(0f, 0f);
        float elapsed = timer.getTime();

        // The returned value is treated as an angle in degrees by the trig calls below.
        float degrees = EnemyMovement.distanceToPlayer(
                bone.n(),
                bone.o());

        /**
         * Suck mode
         */
        if(suckMode) {
            // Suck mode pulls against the angle's cosine and sine. For example, angle 0 with force
            // 5 gives pull (-5, 0), and angle 90 gives (0, 5).
            pull.x = crab.vacuumForce * -GeometryUtils.cosDegrees(degrees);
            pull.y = -GeometryUtils.sinDegrees(degrees) * -crab.vacuumForce;

            // Fires on the first tick whose elapsed time reaches phaseDuration.
            if(elapsed >= phaseDuration && (lastElapsed < phaseDuration || lastElapsed > elapsed)) {
                crab.setEffectScale(crab.pufferFishSpeed);
            }
        }
        /**
         * Blow mode
         */
        else {
            // Within blowRange of the crab on x the hero is pushed only vertically, and outside it
            // only horizontally. For example, angle 90 and force 5 inside the range give (0, -5).
            if(GameplayScreen.hero.position.x > crab.position.x - crab.blowRange &&
                    GameplayScreen.hero.position.x < crab.position.x + crab.blowRange) {
                pull.x = 0;
                pull.y = -GeometryUtils.sinDegrees(degrees) * crab.vacuumForce;
            }
            else {
                pull.x = crab.vacuumForce * GeometryUtils.cosDegrees(degrees);
                pull.y = 0;
            }

            // The lastElapsed > elapsed test catches a timer restart, so each trigger can fire
            // again in the next cycle.
            if(elapsed >= phaseDuration / 2f && (lastElapsed < phaseDuration / 2f || lastElapsed > elapsed))
                crab.setEffectScale(0f);
        }
        // Kept for the threshold crossing test on the next tick.
        lastElapsed = elapsed;

        GameplayScreen.hero.joystick.setDirection(pull);
    }

}
