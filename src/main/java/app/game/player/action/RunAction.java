package app.game.player.action;

import app.enemy.state.Task;
import app.camera.CameraManager;
import game.assets.AdditiveVfx;
import game.assets.Ids;
import game.core.Actor2;
import game.core.ScaledRect;

/**
 * subState 0 moves horizontally until in view, 1 sweeps vertically while firing, 2 flies across
 * and turns. Finishes on the second turn.
 */
public class RunAction extends BossState {

    public float startX;
    public float limit;
    public boolean goingRight;
    public int direction;
    public boolean flag;
    public int subState;

    public AdditiveVfx effectHandle;

    public ScaledRect viewRect;

    public RunAction(EagleBoss boss) {
        super(215, boss);
        startAnim = Ids.Anim.RUN_START;
        loopAnim = Ids.Anim.RUN_LOOP;
        endAnim = Ids.Anim.RUN_TURN;
        viewRect = new ScaledRect();
    }

    @Override
    public void setStatus(int status) {
        if (status == startAnim) {
            changeAnim(loopAnim, false,-1);
            effectHandle =AdditiveVfx.obtainLooping(AdditiveVfx.EAGLE_FIRE_MUZZLE,-1, boss, true, boss.muzzleAnchor);

        } else if (status == loopAnim) {
            changeAnim(endAnim, false,1);
            if(effectHandle !=null)
               effectHandle.setHidden(true);
        } else if (status == endAnim) {
            subState = 2;
            changeAnim(Ids.Anim.RUN_STOP, false,1);
            // flag is false on the first RUN_TURN end, so wasHit becomes true only on the second.
            wasHit = flag;
            flag = true;
        } else if (status == Ids.Anim.RUN_STOP){
            changeAnim(Ids.Anim.RUN_IDLE, false,-1);
            boss.startFlyLoop();
            boss.setFlag(true);
        }
    }

    @Override
    public void handleEvent(int eventId, float eventValue, String data) {
        if(eventId==10)boss.fireStraight();
    }

    @Override
    public void addChild(Task task) {
        changeAnim(Ids.Anim.IDLE, false,-1);
        wasHit = false;
        goingRight = boss.isOnRight();
        setupTarget();
        subState = 0;
        flag = false;
    }

    @Override
    public boolean hasChild(Task task) {
        if (wasHit||(boss.isAttackAnimation(task.state) && effectHandle != null)) {
            effectHandle.setHidden(true);
            boss.stopFlyLoop();
        }
        return wasHit;
    }

    @Override
    public void execute() {
        if(subState==0) applyMomentum();
        else if(subState==1) dispatchMove();
        else bounceCycle();
        boss.faceDirection();
    }

    public final void flip() {
        // baseWidth acts as the plus or minus 1 sign of horizontal movement.
        boss.baseWidth = -boss.baseWidth;
        boss.baseHeight = -boss.baseHeight;
    }

    public final void enterLoop() {
        subState = 1;
        changeAnim(startAnim, false,1);
    }

    public final void setupTarget() {
        if (goingRight) {
            // goingRight sweeps y upward from view top plus 200 to getTargetY; otherwise downward
            // from view bottom plus 100 to getStartYValue.
            startX = CameraManager.getViewTop() + 200;
            limit = boss.referenceObject.getTargetY();
            boss.position.y = startX;
            direction = 1;
        } else {
            startX = boss.referenceObject.getStartYValue();
            limit = CameraManager.getViewBottom() + 100;
            boss.position.y = limit;
            direction = -1;
        }
    }

    public final void dispatchMove() {
        if (goingRight) moveUp();
        else moveDown();
    }

    public final void applyMomentum() {
        boss.position.x += boss.currentSpeed * boss.baseWidth;
        CameraManager.applyView(viewRect);
        viewRect.setScale(0.8f,2);
        if (boss.containsPoint(viewRect) && boss.skeleton2.originX == Ids.Anim.IDLE) {
            enterLoop();
        }
    }

    public final void moveDown() {
        if (boss.position.y > startX) {
            boss.position.y += boss.straightFireMoveSpeed * direction;
        } else if (boss.skeleton2.originX == loopAnim) {
            // At the sweep limit, switches skeleton layer while the loop animation plays.
            boss.skeleton2.setLayer(1);
        }
    }

    public final void moveUp() {
        if (boss.position.y < limit) {
            boss.position.y += boss.straightFireMoveSpeed * direction;
        } else if (boss.skeleton2.originX == loopAnim) {
            boss.skeleton2.setLayer(1);
        }
    }

    public final void bounceCycle() {
        if (boss.skeleton2.originX != Ids.Anim.RUN_STOP) {
            // Double speed on the pass, held still while RUN_STOP plays.
            boss.position.x += boss.currentSpeed * 2f * boss.baseWidth;
        }


        // && binds tighter than ||: facing -1 with targetX plus 200 left of the view, or facing 1
        // with startX minus 200 right of it. Turning resets to IDLE on the opposite side.
        if (boss.baseWidth==-1 && boss.targetX + 200 < CameraManager.getViewLeft() || boss.baseWidth==1 && boss.startX - 200 > CameraManager.getViewRight()) {
            flip();
            boss.stopFlyLoop();
            changeAnim(Ids.Anim.IDLE, false, -1);
            boss.setFlag(false);
            goingRight = !goingRight;
            setupTarget();
        }

        CameraManager.applyView(viewRect);
        viewRect.setScale(0.8f,2);
        // Back in view while IDLE plays, the vertical sweep restarts.
        if (boss.containsPoint(viewRect) && boss.skeleton2.originX == Ids.Anim.IDLE) {
            enterLoop();
        }
    }

    @Override
    public void update(Actor2 parent) { }
}
