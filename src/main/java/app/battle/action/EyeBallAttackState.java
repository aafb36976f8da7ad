/*
 * Runs the boss's eye-shot attack. On entry it picks a random eye pattern, plays that pattern's
 * start animation and spawns muzzle effects on the chosen shoot bones. The boss forwards each
 * finished animation id to setStatus, which replays the start animation with a fresh pattern until
 * eyeBallAttackLoop repeats are used, then plays the end animation and marks the state done. An
 * event with id 10 hides the muzzle effects and fires one or two shots at the player through
 * MummyBoss.fireTowardPlayer, and hasChild reports completion.
 */
package app.battle.action;

import app.enemy.state.Task;
import game.core.PooledActor;
import app.core.AnalyticsTracker;
import game.assets.AdditiveVfx;
import game.assets.Ids.MummyAnims;

public class EyeBallAttackState extends BaseState {
    public int startAnim;
    public int endAnim;
    /**
     * Shoot bones the shots leave from. chooseAttackPattern sets them, and sets the second only
     * for the both-eyes pattern.
     */
    public e.c.a.e_2 firstBone;
    public e.c.a.e_2 secondBone;
    public AdditiveVfx firstEffect;
    public AdditiveVfx secondEffect;
    public int loopCount;
    public boolean isDone;
    /**
     * Guards reset against a nested call while the muzzle effects are being released.
     */
    public boolean isDisposing = false;


    public EyeBallAttackState(MummyBoss owner) {
        super(106, owner);
    }

    @Override
    public void execute() {
    }

    @Override
    public void reset() {
        if (this.isDisposing) {
            return;
        }
        this.isDisposing = true;
        this.firstBone = null;
        this.secondBone = null;

        if (this.firstEffect != null) {
            this.firstEffect.validate();
        }
        this.firstEffect = null;

        if (this.secondEffect != null) {
            this.secondEffect.validate();
        }
        this.secondEffect = null;

        super.reset();
        this.isDisposing = false;
    }



    @Override
    public void setStatus(int event) {
        // With eyeBallAttackLoop 3, the entry play comes first. Three completions then raise
        // loopCount to 1, 2 and 3, each picking a new pattern. The fourth completion plays
        // endAnim, and the completion of endAnim sets isDone.
        if (event == this.startAnim) {
            if (this.loopCount < this.game.eyeBallAttackLoop) {
                this.loopCount++;
                this.chooseAttackPattern();
                this.game.setAnimState(this.startAnim, true, 1);
            } else {
                this.game.setAnimState(this.endAnim, false, 1);
            }
        } else if (event == this.endAnim) {
            this.isDone = true;
        }
    }

    @Override
    public void handleEvent(int signalFromID, float signalVal, String signalValStr) {
        if (signalFromID == 10) {
            this.firstEffect.setHidden(true);
            if (this.secondEffect != null) {
                this.secondEffect.setHidden(true);
            }
            this.game.fireTowardPlayer(this.firstBone);
            // The second shot depends on the current animation being EYEBALL_BOTH, not on
            // secondBone being set.
            if (this.game.skeleton2.originX == MummyAnims.EYEBALL_BOTH) {
                this.game.fireTowardPlayer(this.secondBone);
            }
        }
    }

    @Override
    public void addChild(Task thisState) {
        this.chooseAttackPattern();
        this.game.setAnimState(this.startAnim, false, 1);
        // loopCount and isDone are cleared on each entry, so a reused state instance starts a new
        // cycle.
        this.loopCount = 0;
        this.isDone = false;
        this.game.refreshCrystal();
    }

    @Override
    public void update(PooledActor skeleton) {
    }

    @Override
    public boolean hasChild(Task currentState) {
        // The muzzle effects are hidden once the given state counts as an attack state, which
        // means ids 15, 110, 115 or 116.
        if (this.game.isAttackState(currentState.state)) {
            this.firstEffect.setHidden(true);
            if (this.secondEffect != null) {
                this.secondEffect.setHidden(true);
            }
        }
        return this.isDone;
    }

    // Picks left, right or both eyes for the next shot
    public final void chooseAttackPattern() {
        // 0 picks the left eye and 1 the right. Any other value picks both eyes, with the right
        // bone as the first bone.
        int pattern = AnalyticsTracker.randomInt(3);
        if (pattern == 0) {

            this.startAnim = MummyAnims.EYEBALL_LEFT;
            this.endAnim = MummyAnims.EYEBALL_LEFT_END;
            this.firstBone = this.game.shootBoneLeft;
            this.firstEffect = AdditiveVfx.obtainOffset(AdditiveVfx.MUMMY_ENERGY_BALL_MUZZLE, false, -1, 0f, 1f, this.owner, true, this.firstBone);
        } else if (pattern == 1) {
            this.startAnim = MummyAnims.EYEBALL_RIGHT;
            this.endAnim = MummyAnims.EYEBALL_RIGHT_END;
            this.firstBone = this.game.shootBoneRight;
            this.firstEffect = AdditiveVfx.obtainOffset(AdditiveVfx.MUMMY_ENERGY_BALL_MUZZLE, false, -1, 0f, 1f, this.owner, true, this.firstBone);

        } else {
            this.startAnim = MummyAnims.EYEBALL_BOTH;
            this.endAnim = MummyAnims.EYEBALL_BOTH_END;
            this.firstBone = this.game.shootBoneRight;
            this.secondBone = this.game.shootBoneLeft;
            this.firstEffect = AdditiveVfx.obtainOffset(AdditiveVfx.MUMMY_ENERGY_BALL_MUZZLE, false, -1, 0f, 1f, this.owner, true, this.firstBone);
            this.secondEffect = AdditiveVfx.obtainOffset(AdditiveVfx.MUMMY_ENERGY_BALL_MUZZLE, false, -1, 0f, 1f, this.owner, true, this.secondBone);

        }
    }
}
