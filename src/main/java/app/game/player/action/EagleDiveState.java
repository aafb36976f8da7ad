package app.game.player.action;

import app.camera.CameraManager;
import app.enemy.state.Task;
import game.assets.Ids;
import game.core.PooledActor;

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
        if (owner.useAltCharge) {
            changeAnim(Ids.EagleAnim.HIT_ALT, false, 1);
            // The alternate hit flag is one-shot and is cleared as soon as it is used.
            owner.useAltCharge = false;
        } else {
            changeAnim(Ids.EagleAnim.HIT, false, 1);
        }
        owner.isCharging = false;
        owner.isAttacking = false;
        wasHit = false;
        owner.setGravityEnabled(true);
        owner.setFlag(false);
        // The view top becomes the threshold for targetY. With diveStep -1, the owner moves by -5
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
        owner.position.y += diveStep * 5;
        // When the threshold is crossed, the owner is moved to play zone 2 and its particles,
        // rotation and cannon config are reset. Setting diveStep to 0 stops the movement and keeps
        // this block from running again.
        if (owner.targetY < diveSpeed && diveStep != 0) {
            owner.position.set(owner.playZone2Position);
            owner.particles.y = owner.position.y;
            owner.rotation = owner.savedRotation;
            owner.cannonSwitch.reloadProperties();
            owner.playZoneChanged = false;
            diveStep = 0;
        }
        // Layer 3 is applied again every frame while useTopLayer is set.
        if (owner.useTopLayer) {
            owner.skeleton2.setLayer(3);
        }
    }

    @Override
    public void update(PooledActor child) {

    }

    @Override
    public void handleEvent(int id, float at, String eventName) {
    }
}
