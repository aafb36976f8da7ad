/*
 * Runs a two-pass strafing run. The owner flies in horizontally, then sweeps vertically while a
 * looping muzzle effect plays and event 10 fires straight shots. It then stops, flies off at
 * double speed, flips and repeats from the other side in the opposite vertical direction. subState
 * picks the movement step each execute, setStatus advances the animation chain, and hasChild hides
 * the effect and stops the fly loop when the run ends or is interrupted.
 */
package app.game.player.action;

import app.enemy.state.Task;
import app.camera.CameraManager;
import game.assets.AdditiveVfx;
import game.assets.Ids;
import game.core.PooledActor;
import game.core.ScaledRect;

public class RunAction extends BossState {

    public float startX;
    public float limit;
    public boolean goingRight;
    public int direction;
    /**
     * False on the first pass and true after it; copying it into wasHit at the turn animation's
     * end makes the second pass end the action.
     */
    public boolean flag;
    /**
     * 0 approaches from the side, 1 sweeps vertically, 2 flies off and turns around; any other
     * value also runs bounceCycle.
     */
    public int subState;

    public AdditiveVfx effectHandle;

    /**
     * Camera view scaled by 0.8 horizontally and 2 vertically; entering it while IDLE plays starts
     * the sweep.
     */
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
            effectHandle =AdditiveVfx.obtainLooping(AdditiveVfx.EAGLE_FIRE_MUZZLE,-1, owner, true, owner.muzzleAnchor);

        } else if (status == loopAnim) {
            changeAnim(endAnim, false,1);
            if(effectHandle !=null)
               effectHandle.setHidden(true);
        } else if (status == endAnim) {
            subState = 2;
            changeAnim(Ids.Anim.RUN_STOP, false,1);
            wasHit = flag;
            flag = true;
        } else if (status == Ids.Anim.RUN_STOP){
            changeAnim(Ids.Anim.RUN_IDLE, false,-1);
            owner.startFlyLoop();
            owner.setFlag(true);
        }
    }

    @Override
    public void handleEvent(int eventId, float eventValue, String data) {
        if(eventId==10)owner.fireStraight();
    }

    @Override
    public void addChild(Task task) {
        changeAnim(Ids.Anim.IDLE, false,-1);
        wasHit = false;
        // isOnRight picks the sweep direction; bounceCycle toggles it for the second pass.
        goingRight = owner.isOnRight();
        setupTarget();
        subState = 0;
        flag = false;
    }

    @Override
    public boolean hasChild(Task task) {
        // An attack animation in task.state with a live effect also hides it, covering an
        // interruption mid-sweep.
        if (wasHit||(owner.isAttackAnimation(task.state) && effectHandle != null)) {
            if (effectHandle != null) effectHandle.setHidden(true);
            owner.stopFlyLoop();
        }
        return wasHit;
    }

    @Override
    public void execute() {
        if(subState==0) applyMomentum();
        else if(subState==1) dispatchMove();
        else bounceCycle();
        owner.faceDirection();
    }

    public final void flip() {
        // Negating baseWidth reverses horizontal travel, since every horizontal step multiplies by
        // it.
        owner.baseWidth = -owner.baseWidth;
        owner.baseHeight = -owner.baseHeight;
    }

    public final void enterLoop() {
        subState = 1;
        changeAnim(startAnim, false,1);
    }

    public final void setupTarget() {
        if (goingRight) {
            // goingRight sweeps y upward from view top plus 200 to getTargetY; otherwise downward
            // from view bottom plus 100 to getStartY.
            startX = CameraManager.getViewTop() + 200;
            limit = owner.referenceObject.getTargetY();
            owner.position.y = startX;
            direction = 1;
        } else {
            startX = owner.referenceObject.getStartY();
            limit = CameraManager.getViewBottom() + 100;
            owner.position.y = limit;
            direction = -1;
        }
    }

    public final void dispatchMove() {
        if (goingRight) moveUp();
        else moveDown();
    }

    public final void applyMomentum() {
        owner.position.x += owner.currentSpeed * owner.baseWidth;
        CameraManager.applyView(viewRect);
        viewRect.setScale(0.8f,2);
        if (owner.containsPoint(viewRect) && owner.skeleton2.originX == Ids.Anim.IDLE) {
            enterLoop();
        }
    }

    public final void moveDown() {
        if (owner.position.y > startX) {
            owner.position.y += owner.straightFireMoveSpeed * direction;
        } else if (owner.skeleton2.originX == loopAnim) {
            owner.skeleton2.setLayer(1);
        }
    }

    public final void moveUp() {
        if (owner.position.y < limit) {
            owner.position.y += owner.straightFireMoveSpeed * direction;
        } else if (owner.skeleton2.originX == loopAnim) {
            owner.skeleton2.setLayer(1);
        }
    }

    public final void bounceCycle() {
        if (owner.skeleton2.originX != Ids.Anim.RUN_STOP) {
            owner.position.x += owner.currentSpeed * 2f * owner.baseWidth;
        }


        // && binds tighter than ||, so this turns around when heading left more than 200 past the
        // view left, or heading right more than 200 past the view right; with view left 1000 and
        // targetX 790, 990 < 1000 triggers the flip.
        if (owner.baseWidth==-1 && owner.targetX + 200 < CameraManager.getViewLeft() || owner.baseWidth==1 && owner.startX - 200 > CameraManager.getViewRight()) {
            flip();
            owner.stopFlyLoop();
            changeAnim(Ids.Anim.IDLE, false, -1);
            owner.setFlag(false);
            // The reversed goingRight makes setupTarget place the owner at the other end of the
            // vertical range, so the second sweep runs the opposite way.
            goingRight = !goingRight;
            setupTarget();
        }

        CameraManager.applyView(viewRect);
        viewRect.setScale(0.8f,2);
        if (owner.containsPoint(viewRect) && owner.skeleton2.originX == Ids.Anim.IDLE) {
            enterLoop();
        }
    }

    @Override
    public void update(PooledActor parent) { }
}
