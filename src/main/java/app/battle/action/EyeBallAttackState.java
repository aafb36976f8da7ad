package app.battle.action;

import app.State;
import game.engine.AnimatedEntity;
import app.core.AnalyticsTracker;
import game.world.Effect;
import game.assets.Ids.MummyAnims;

/**
 * Boss attack that charges one or both eyes and fires at the player. It repeats until
 * eyeBallAttackLoop extra rounds have played.
 */
public class EyeBallAttackState extends MummyState {
    public int startAnim;
    public int endAnim;
    public e.c.a.e_2 firstBone;
    public e.c.a.e_2 secondBone;
    public Effect firstEffect;
    public Effect secondEffect;
    public int loopCount;
    public boolean isDone;
    public boolean isDisposing = false;


    public EyeBallAttackState(MummyBoss owner) {
        super(106, owner);
    }

    @Override
    public void update() {
    }

    @Override
    public void dispose() {
        if (this.isDisposing) {
            return;
        }
        this.isDisposing = true;
        this.firstBone = null;
        this.secondBone = null;

        if (this.firstEffect != null) {
            this.firstEffect.dispose();
        }
        this.firstEffect = null;

        if (this.secondEffect != null) {
            this.secondEffect.dispose();
        }
        this.secondEffect = null;

        super.dispose();
        this.isDisposing = false;
    }



    @Override
    public void handleEvent(int event) {
        // event is compared with animation ids. With eyeBallAttackLoop 3, the start animation
        // plays four times: once from onEnter plus three loops. Then the end animation plays, and
        // its end sets isDone.
        if (event == this.startAnim) {
            if (this.loopCount < this.owner.eyeBallAttackLoop) {
                this.loopCount++;
                this.chooseAttackPattern();
                this.owner.setAnimState(this.startAnim, true, 1);
            } else {
                this.owner.setAnimState(this.endAnim, false, 1);
            }
        } else if (event == this.endAnim) {
            this.isDone = true;
        }
    }

    @Override
    public void onSignal(int signalFromID, float signalVal, String signalValStr) {
        // Signal 10 removes the charge effects and fires. The second eye fires only during the
        // both-eyes animation.
        if (signalFromID == 10) {
            this.firstEffect.setRemove(true);
            if (this.secondEffect != null) {
                this.secondEffect.setRemove(true);
            }
            this.owner.fireTowardPlayer(this.firstBone);
            if (this.owner.skeleton2.currentAnimation == MummyAnims.EYEBALL_BOTH) {
                this.owner.fireTowardPlayer(this.secondBone);
            }
        }
    }

    @Override
    public void onEnter(State thisState) {
        // The pattern is chosen before the animation starts, because startAnim comes from it.
        this.chooseAttackPattern();
        this.owner.setAnimState(this.startAnim, false, 1);
        this.loopCount = 0;
        this.isDone = false;
        this.owner.refreshCrystal();
    }

    @Override
    public void onEntityUpdate(AnimatedEntity skeleton) {
    }

    @Override
    public boolean onExit(State currentState) {
        // The charge effects are removed only when the next state is an attack state. Returning
        // isDone holds the state until the end animation has finished.
        if (this.owner.isAttackState(currentState.id)) {
            this.firstEffect.setRemove(true);
            if (this.secondEffect != null) {
                this.secondEffect.setRemove(true);
            }
        }
        return this.isDone;
    }

    // Picks left, right or both eyes for the next shot
    public final void chooseAttackPattern() {
        // secondBone and secondEffect are only assigned for the both-eyes pattern. After a
        // single-eye pick they keep their earlier values.
        int pattern = AnalyticsTracker.randomInt(3);
        if (pattern == 0) {

            this.startAnim = MummyAnims.EYEBALL_LEFT;
            this.endAnim = MummyAnims.EYEBALL_LEFT_END;
            this.firstBone = this.owner.shootBoneLeft;
            this.firstEffect = Effect.create(Effect.EYE_CHARGE, false, -1, 0f, 1f, this.owner, true, this.firstBone);
        } else if (pattern == 1) {
            this.startAnim = MummyAnims.EYEBALL_RIGHT;
            this.endAnim = MummyAnims.EYEBALL_RIGHT_END;
            this.firstBone = this.owner.shootBoneRight;
            this.firstEffect = Effect.create(Effect.EYE_CHARGE, false, -1, 0f, 1f, this.owner, true, this.firstBone);

        } else {
            this.startAnim = MummyAnims.EYEBALL_BOTH;
            this.endAnim = MummyAnims.EYEBALL_BOTH_END;
            this.firstBone = this.owner.shootBoneRight;
            this.secondBone = this.owner.shootBoneLeft;
            this.firstEffect = Effect.create(Effect.EYE_CHARGE, false, -1, 0f, 1f, this.owner, true, this.firstBone);
            this.secondEffect = Effect.create(Effect.EYE_CHARGE, false, -1, 0f, 1f, this.owner, true, this.secondBone);

        }
    }
}
