package app.game.player.action;

import app.camera.CameraManager;
import app.enemy.state.Task;
import game.assets.Ids;
import game.core.Actor2;

public class EagleDiveState extends BossState {
    public float diveSpeed;
    public int diveStep;

    public EagleDiveState(EagleBoss boss) {
        super(216, boss);
    }

    @Override
    public void setStatus(int status) {
        // Either hit animation leads to looping FLY, and the end of FLY finishes the state.
        if (status == Ids.EagleAnim.HIT || status == Ids.EagleAnim.HIT_ALT) {
            changeAnim(Ids.EagleAnim.FLY, true, -1);
            return;
        }
        if (status == Ids.EagleAnim.FLY) {
            wasHit = true;
        }
    }

    @Override
    public void addChild(Task child) {
        if (boss.useAltHitAnimation) {
            changeAnim(Ids.EagleAnim.HIT_ALT, false, 1);
            // The alternate hit flag is one-shot and is cleared as soon as it is used.
            boss.useAltHitAnimation = false;
        } else {
            changeAnim(Ids.EagleAnim.HIT, false, 1);
        }
        boss.isCharging = false;
        boss.isAttacking = false;
        wasHit = false;
        boss.setGravityEnabled(true);
        boss.setFlag(false);
        // The view top becomes the threshold for targetY. With diveStep -1, the boss moves by -5
        // in y per frame.
        diveSpeed = CameraManager.getViewTop();
        diveStep = -1;
    }

    @Override
    public boolean hasChild(Task child) {
        return wasHit;
    }

    @Override
    public void execute() {
        boss.position.y += diveStep * 5;
        // When the threshold is crossed, the boss is moved to play zone 2 and its particles,
        // rotation and cannon config are reset. Setting diveStep to 0 stops the movement and keeps
        // this block from running again.
        if (boss.targetY < diveSpeed && diveStep != 0) {
            boss.position.set(boss.playZone2Position);
            boss.particles.y = boss.position.y;
            boss.rotation = boss.initialRotation;
            boss.cannonSwitch.clearConfig();
            boss.onPlayZoneChanged();
            diveStep = 0;
        }
        // Layer 3 is applied again every frame while useTopLayer is set.
        if (boss.useTopLayer) {
            boss.skeleton2.setLayer(3);
        }
    }

    @Override
    public void update(Actor2 child) {

    }

    @Override
    public void handleEvent(int id, float at, String eventName) {
    }
}
